/*
 * Lists the user's messages in a swipeable list, where each one can be opened and, unless it is a
 * system message, deleted. onResume empties mDateList and requests the list again. requestSuccess
 * then appends one MyLiuyanBean per entry of my_messages to that same list, which the adapter was
 * built with, and refreshes it. A swipe menu with a single delete item sends a delete request and
 * drops the row at once. A tap opens one of two detail screens, chosen by is_system, and then
 * sends a broadcast.
 */
package cn.syveria.syveria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.adapter.MyLiuyanAdapter;
import cn.syveria.syveria.bean.MyLiuyanBean;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.swipemenulistview.SwipeMenu;
import cn.syveria.syveria.swipemenulistview.SwipeMenuCreator;
import cn.syveria.syveria.swipemenulistview.SwipeMenuItem;
import cn.syveria.syveria.swipemenulistview.SwipeMenuListView;
import cn.syveria.syveria.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyLiuyanActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.back_btn)
	LinearLayout backBtn;
	@InjectView(R.id.title_bar)
	TitleBarView titleBar;
	@InjectView(R.id.liuyan_listview)
	SwipeMenuListView liuyanListview;

	private MyLiuyanAdapter mAdapter;
	/**
	 * Filled only by requestSuccess and emptied on every onResume. It is handed to the adapter in
	 * initData, so each change here is followed by notifyDataSetChanged.
	 */
	private List<MyLiuyanBean> mDateList = new ArrayList<MyLiuyanBean>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_liuyan;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initTitle() {
		backBtn.setOnClickListener(this);
		titleBar.setTitle("我的留言");
	}

	@Override
	protected void initData() {
		mAdapter = new MyLiuyanAdapter(MyLiuyanActivity.this, mDateList);
		liuyanListview.setAdapter(mAdapter);
		// Each row's swipe menu holds one delete item, so the click listener below acts only on
		// index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// 90 dp in pixels, e.g. 180 px on a screen with density 2.0.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(getResources()
						.getColor(R.color.white));
				menu.addMenuItem(deleteItem);
			}
		};
		liuyanListview.setMenuCreator(creator);
		liuyanListview
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						System.out.println("position " + position);
						switch (index) {
						case 0:
							if (mDateList != null && mDateList.size() > 0) {
								// Skips positions that have no matching row.
								if (position <= mDateList.size() - 1) {
									// system messages cannot be deleted
									if (!mDateList.get(position).is_system()) {

										// The delete request and the row's removal happen
										// together, without waiting for the reply. requestSuccess
										// here handles only GET_LIUYAN, so the delete reply
										// reaches only the base class.
										requestDelete(
												RequestData.DELETE_LIUYAN,
												RequestData
														.deleteLiuYan(mDateList
																.get(position)
																.getId()));

										mAdapter.removeItem(mDateList
												.get(position));

										mAdapter.notifyDataSetChanged();
									}
								}
							}
							break;
						}
					}
				});
		// set SwipeListener
		liuyanListview
				.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

					@Override
					public void onSwipeStart(int position) {
						// swipe start
					}

					@Override
					public void onSwipeEnd(int position) {
						// swipe end
					}
				});
		liuyanListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mDateList != null && mDateList.size() > 0) {
					// Positions past the last row return here, before the broadcast below; an
					// empty list skips straight to the broadcast.
					if (position > mDateList.size() - 1) {
						return;
					}
					if (mDateList.get(position).is_system()) {
						startActivity(new Intent(MyLiuyanActivity.this,
								KefuLiuyanDetileActivity.class).putExtra(
								"id", mDateList.get(position).getId())
								.putExtra("name",mDateList.get(position).getTitle()));
					} else {
						startActivity(new Intent(MyLiuyanActivity.this,
								LiuyanDetileActivity.class).putExtra("id",
								mDateList.get(position).getId()).putExtra("name",mDateList.get(position).getTitle()));
					}
				}
				// Reached after a detail screen is started or when the list is empty.
				Intent it = new Intent();
				it.setAction("xiaochuhonghuan");
				it.putExtra("reshsh", false);
				sendBroadcast(it);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @InjectView fields to the layout's views.
		ButterKnife.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing before the new request keeps rows from the earlier fetch from being listed
		// twice when the response appends.
		mDateList.clear();
		// The adapter exists only once initData has run.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		requestGet(RequestData.GET_LIUYAN, RequestData.getLiuYanUrl());
	}

	@Override
	public void requestSuccess(int requestType, ResponseData response) {
		if (requestType == RequestData.GET_LIUYAN) {
			// Only result 200 fills the list; any other result shows the server's message.error
			// text as a toast, if present.
			if (response.getResult() == 200) {
				JSONArray ja = response.getMessage()
						.optJSONArray("my_messages");
				if (ja != null) {
					for (int i = 0; i < ja.length(); i++) {
						MyLiuyanBean bean = new MyLiuyanBean();
						bean.setTitle(ja.optJSONObject(i).optString("name"));
						bean.setContent(ja.optJSONObject(i).optString("msg"));
						bean.setPhotoUrl(ja.optJSONObject(i).optString("img"));
						bean.setTime(ja.optJSONObject(i).optString("time"));
						// Missing fields read as 0, an empty string or false. The unread count is
						// stored as text, e.g. 3 becomes "3".
						int unreadNo = ja.optJSONObject(i).optInt("unread_no");
						bean.setIdentify(unreadNo + "");
						bean.setId(ja.optJSONObject(i).optInt("id"));
						bean.setIs_system(ja.optJSONObject(i).optBoolean(
								"is_system"));
						bean.setMyType(ja.optJSONObject(i).optBoolean("mtype"));

						mDateList.add(bean);
					}

					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
			} else {
				JSONObject mess = response.getMessage().optJSONObject(
						"message");
				if (mess != null) {
					Toast.makeText(MyLiuyanActivity.this,
							mess.optString("error"), Toast.LENGTH_LONG).show();
				}

			}
		}
		// Called for every request type, after this class's own handling.
		super.requestSuccess(requestType, response);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	/**
	 * Converts dp to pixels using the current display density.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
