/*
 * Runs a message conversation with one lecturer whose id and name come from the launching intent.
 * History is fetched by GET and prepended, and older pages load on pull-to-refresh. Sent messages
 * are posted and appended on success, and new messages arrive as JSON through a "liuyanmessage"
 * broadcast and are appended in refresh. mDateList is kept oldest first, and NEW_TIME holds the
 * newest created_at, which decides whether a sent message shows its time. onResume starts polling
 * NewMessageService, and onPause or a "stop" broadcast cancels it.
 */
package cn.syveria.syveria.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.InjectView;

import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.adapter.LiuyanDetileAdapter;
import cn.syveria.syveria.bean.LiuyanDetileBean;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.service.NewMessageService;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.TitleBarView;
import cn.syveria.syveria.xlistview.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 留言对话界面
 */
public class LiuyanDetileActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.back_btn)
	LinearLayout backBtn;
	@InjectView(R.id.title_bar)
	TitleBarView titleBar;
	@InjectView(R.id.liuyandetile_listview)
	XListView liuyanListview;
	@InjectView(R.id.liuyandetile_et_main)
	EditText mEt_liuyan;
	@InjectView(R.id.liuyandetile_btn_send)
	Button mBtn_send;

	/**
	 * Both flags come from each history response. is_talkable also controls the send button while
	 * typing, and is_follow is only checked when send is pressed.
	 */
	private boolean is_follow = false;
	private boolean is_talkable = true;
	/**
	 * Stays -1 when the intent has no "id"; onClick then refuses to send.
	 */
	private int lecId;
	private LiuyanDetileAdapter mAdapter;
	/**
	 * Ordered oldest first: history goes in at index 0, and sent or pushed messages are appended.
	 */
	private List<LiuyanDetileBean> mDateList = new ArrayList<LiuyanDetileBean>();
	private NewResult newResult = new NewResult();
	/**
	 * Static, so onCreate clears it to keep a previous conversation's timestamp out of this one.
	 */
	public static String NEW_TIME = "";
	/**
	 * time is the created_at that started the current time group and is empty until the first
	 * history item. datetime is that moment minus 5 minutes (300000 ms), the bound an older
	 * message must fall before to start a new group.
	 */
	private String time = "";
	private Date datetime = new Date();
	/**
	 * Set from the "tuisong" extra; when true, leaving this screen opens MainActivity first.
	 */
	public static boolean tuisong=false;

	public int getLayoutId() {
		return R.layout.activity_liuyandetile;
	}

	@Override
	protected void initView() {
		mBtn_send.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		String name = getIntent().getStringExtra("name");
		if (Util.isBlank(name)) {
			titleBar.setTitle("留言对话");
		} else {
			titleBar.setTitle(name);
		}
		backBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		lecId = getIntent().getIntExtra("id", -1);
		mAdapter = new LiuyanDetileAdapter(LiuyanDetileActivity.this,
				mDateList);
		liuyanListview.setAdapter(mAdapter);
		// The null time means no cursor, unlike pull-to-refresh, which passes the oldest loaded
		// created_at.
		requestGet(RequestData.GET_LIUYANDETILE,
				RequestData.getLiuYanDetile(lecId, null));

		initListViewRefrch();

		mEt_liuyan.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Send is enabled only for non-empty text while is_talkable is true. This also
				// re-enables the button after onClick disabled it without sending.
				if (s.length() > 0) {
					if (!is_talkable) {
						mBtn_send.setBackgroundResource(R.drawable.liuyan_send);
						mBtn_send.setTextColor(getResources().getColor(
								R.color.hui_text));
						mBtn_send.setEnabled(false);
					} else {
						mBtn_send.setBackgroundResource(R.drawable.fasong);
						mBtn_send.setTextColor(getResources().getColor(
								R.color.white));
						mBtn_send.setEnabled(true);
					}

				} else {
					mBtn_send.setBackgroundResource(R.drawable.liuyan_send);
					mBtn_send.setTextColor(getResources().getColor(
							R.color.hui_text));
					mBtn_send.setEnabled(false);
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NEW_TIME = "";
		tuisong=getIntent().getBooleanExtra("tuisong", false);
		try {
			IntentFilter filter = new IntentFilter("liuyanmessage");
			// From API 33 a runtime-registered receiver must declare whether it is exported;
			// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(newResult, filter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(newResult, filter);
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		Intent serviceIntent = new Intent(this, NewMessageService.class);
		serviceIntent.putExtra("type", 2);
		serviceIntent.putExtra("id", lecId);
		// Request code 0x34 must match in onPause and NewResult: their CANCEL_CURRENT cancels this
		// intent, which ends the polling. Extras are ignored in that match. CANCEL_CURRENT replaces
		// any earlier one so the current lecId is used.
		final PendingIntent refreshIntent = PendingIntent.getService(this, 0x34,
				serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Polls for new messages every 5 s (5 * 1000 ms) while the screen is visible, starting at
		// once. A handler, as repeating alarms are stretched to at least 1 min from Android 5.1.
		final Handler poll = new Handler();
		poll.post(new Runnable() {
			@Override
			public void run() {
				try {
					refreshIntent.send();
					poll.postDelayed(this, 5 * 1000);
				} catch (PendingIntent.CanceledException e) {
					Util.debug("====polling ended====");
				}
			}
		});
		super.onResume();
	}

	private void initListViewRefrch() {
		liuyanListview.setPullLoadEnable(false);
		liuyanListview.setPullRefreshEnable(true);
		liuyanListview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// There is no cursor yet, so nothing older is requested and the refresh ends.
				if (mDateList == null || mDateList.size() == 0) {
					liuyanListview.stopRefresh();
					return;
				}
				// Element 0 is the oldest loaded message, so its created_at is the cursor for the
				// page before it.
				String time = mDateList.get(0).getCreated_at();
				requestGet(RequestData.GET_LIUYANDETILE,
						RequestData.getLiuYanDetile(lecId, time), false);

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				liuyanListview.setRefreshTime(sdf.format(new Date()));
			}

			@Override
			public void onLoadMore() {

			}

		});
	}

	@Override
	public void requestSuccess(int requestType, ResponseData response) {
		// Stopped for every request type, including a send.
		liuyanListview.stopRefresh();
		liuyanListview.stopLoadMore();
		if (requestType == RequestData.GET_LIUYANDETILE) {// 获取具体的留言记录
			if (response.getResult() == 200) {
				JSONObject date = response.getMessage();
				JSONArray ja = date.optJSONArray("pub_messages");
				is_follow = date.optBoolean("is_follow");
				is_talkable = date.optBoolean("is_talkable");
				// With no "pub_messages" array, the list and the selection stay untouched.
				if (ja != null) {
					// Each item is inserted at index 0, so the array's order is reversed in front
					// of what is already loaded: ja [x, y] on a list [z] gives [y, x, z].
					for (int i = 0; i < ja.length(); i++) {
						LiuyanDetileBean bean = new LiuyanDetileBean();
						bean.setContent(ja.optJSONObject(i).optString(
								"content"));
						bean.setLecturer_avatar(ja.optJSONObject(i).optString(
								"lecturer_avatar"));
						bean.setLecturer_id(ja.optJSONObject(i).optString(
								"lecturer_id"));
						bean.setMtype(ja.optJSONObject(i).optBoolean("mtype"));
						bean.setUser_avatar(ja.optJSONObject(i).optString(
								"user_avatar"));
						bean.setUser_id(ja.optJSONObject(i)
								.optString("user_id"));
						bean.setCreated_at((ja.optJSONObject(i)
								.optString("created_at")));
						try {
							if (!Util.isBlank(bean.getCreated_at())) {
								Util.debug("===bean.getCreated_at()=="
										+ bean.getCreated_at());
								// Time labels work like this. The first timestamped item opens a
								// group whose bound is 5 minutes before it. A later item older
								// than that bound marks the item currently at index 0, the
								// previous one inserted, to show its time, and opens a new group.
								// Example: 10:00 sets the bound to 9:55; 9:58 is not before it;
								// 9:54 is, so the 9:58 item shows its time and the bound becomes
								// 9:49.
								if (time.equals("")) {
									time = bean.getCreated_at();
									Util.debug("===1==" + time);
									datetime = Util.sdfL.parse(time);
									datetime = new Date(datetime.getTime()
											- 300000);
									Util.debug("===2==" + Util.sdfL.format(datetime));
								} else if (Util.sdfL.parse(bean.getCreated_at())
										.before(datetime)) {
									mDateList.get(0).setShowTime(true);
									time = bean.getCreated_at();
									Util.debug("===1==" + time);
									datetime = Util.sdfL.parse(time);
									datetime = new Date(datetime.getTime()
											- 300000);
									Util.debug("===2==" + Util.sdfL.format(datetime));
								}
							}
						} catch (ParseException e) {
							// An unparsable created_at only skips the grouping; the bean is still
							// added below.
							e.printStackTrace();
						}
						mDateList.add(0, bean);
					}
					// The last element is the newest, so NEW_TIME tracks the latest shown message.
					if (mDateList.size() > 0) {
						NEW_TIME = mDateList.get(mDateList.size() - 1)
								.getCreated_at();
					}
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
						// Selects row ja.length() + 1, the one after the prepended items: 10 items
						// give 11, 3 give 4, and none gives 0.
						if (ja.length() == 10) {
							liuyanListview.setSelection(11);
						} else if (ja.length() == 0) {
							liuyanListview.setSelection(0);
						} else {
							liuyanListview.setSelection(ja.length() + 1);
						}
					}
				}
			} else {
				// The error text is shown only when the body holds a "message" object.
				JSONObject mess = response.getMessage().optJSONObject("message");
				if (mess != null) {
					Toast.makeText(LiuyanDetileActivity.this,
							mess.optString("error"), Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestType == RequestData.SEND_LIUYAN) {
			// Undoes the disable done in onClick before the post, whether or not the send
			// succeeded.
			mBtn_send.setEnabled(true);
			if (response.getResult() == 200) {
				JSONObject date = response.getMessage();
				LiuyanDetileBean bean = new LiuyanDetileBean();
				bean.setContent(date.optString("content"));
				bean.setLecturer_avatar(date.optString("lecturer_avatar"));
				bean.setLecturer_id(date.optString("lecturer_id"));
				bean.setMtype(date.optBoolean("mtype"));
				bean.setUser_avatar(date.optString("user_avatar"));
				bean.setUser_id(date.optString("user_id"));
				bean.setCreated_at((date.optString("created_at")));

				// The time is shown when the message is more than 5 minutes after NEW_TIME. With
				// NEW_TIME at 10:00:00, 10:05:01 shows it and 10:05:00 does not, since after is
				// strict. With no NEW_TIME, it is never shown.
				if (!Util.isBlank(NEW_TIME)) {
					try {
						Date oldDate = Util.sdfL.parse(NEW_TIME);
						Date oldDate1 = new Date(oldDate.getTime() + 300000);
						Date newDate = Util.sdfL.parse(bean.getCreated_at());
						if (newDate.after(oldDate1)) {
							bean.setShowTime(true);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				NEW_TIME = bean.getCreated_at();
				mDateList.add(bean);
				if (mAdapter != null) {
					// Clearing the text fires afterTextChanged, which greys out and disables the
					// button again.
					mEt_liuyan.setText("");
					mAdapter.notifyDataSetChanged();
					liuyanListview.smoothScrollToPosition(mAdapter.getCount());
				}
			} else {
				JSONObject mess = response.getMessage().optJSONObject("message");
				if (mess != null) {
					ToastUtils
							.makeTextShort(LiuyanDetileActivity.this, "留言失败，请稍后再试...");
					mEt_liuyan.setText("");
				}
			}
		}
		super.requestSuccess(requestType, response);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liuyandetile_btn_send:

			// Both checks return before the button is disabled, so it keeps its enabled state and
			// is only restyled grey.
			if (!is_follow) {
				mBtn_send.setBackgroundResource(R.drawable.liuyan_send);
				mBtn_send.setTextColor(getResources().getColor(
						R.color.hui_text));
				ToastUtils.makeTextShort(LiuyanDetileActivity.this, "您还未关注该牛人！");
				return;
			}

			if (!is_talkable) {
				mBtn_send.setBackgroundResource(R.drawable.liuyan_send);
				mBtn_send.setTextColor(getResources().getColor(R.color.hui_text));
				Toast.makeText(this, "抱歉，此讲师还未开通留言功能",Toast.LENGTH_LONG).show();
				return;
			}

			// Disabled before the blank and id checks; if no request is made, it stays disabled
			// until the text is edited.
			mBtn_send.setEnabled(false);
			String liuyan = mEt_liuyan.getText().toString();
			if (!Util.isBlank(liuyan)) {
				if (lecId != -1) {
					requestPost(RequestData.SEND_LIUYAN,
							RequestData.sendLiuyan(lecId, liuyan));
				} else {
					Toast.makeText(LiuyanDetileActivity.this, "留言失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.back_btn:
			// When the screen was opened with "tuisong", back starts MainActivity before closing;
			// the flag is reset first.
			if(tuisong){
				tuisong=false;
				startActivity(new Intent(LiuyanDetileActivity.this,MainActivity.class));
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		Intent serviceIntent = new Intent(this, NewMessageService.class);
		serviceIntent.putExtra("type", 2);
		// The intent has no "id" extra, but it still matches the one onResume polls with because
		// extras do not count, so CANCEL_CURRENT ends that polling.
		PendingIntent refreshIntent = PendingIntent.getService(this, 0x34,
				serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Also removes any alarm registered with a matching pending intent.
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarm.cancel(refreshIntent);
		super.onPause();
	}

	public void refresh(String s) {
		try {
			JSONObject date = new JSONObject(s);
			JSONArray ja = date.optJSONArray("pub_messages");
			if (ja != null) {
				// Walks the array from last to first and appends each item whose created_at
				// differs from the current last element; with an empty list nothing is added.
				// Example: last shown 10:00 and ja [10:02, 10:00]: 10:00 is skipped, then 10:02 is
				// appended and becomes NEW_TIME.
				for (int i = ja.length() - 1; i >= 0; i--) {
					LiuyanDetileBean bean = new LiuyanDetileBean();
					bean.setContent(ja.optJSONObject(i).optString("content"));
					bean.setLecturer_avatar(ja.optJSONObject(i).optString(
							"lecturer_avatar"));
					bean.setLecturer_id(ja.optJSONObject(i).optString(
							"lecturer_id"));
					bean.setMtype(ja.optJSONObject(i).optBoolean("mtype"));
					bean.setUser_avatar(ja.optJSONObject(i).optString(
							"user_avatar"));
					bean.setUser_id(ja.optJSONObject(i).optString("user_id"));
					bean.setCreated_at(ja.optJSONObject(i).optString(
							"created_at"));
					// only append messages newer than the last one shown
					if (mDateList.size() != 0
							&& !mDateList.get(mDateList.size() - 1)
									.getCreated_at()
									.equals(bean.getCreated_at())) {
						mDateList.add(bean);
						NEW_TIME = bean.getCreated_at();
					}
				}
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
					liuyanListview.smoothScrollToPosition(mAdapter.getCount());
				}
			}
		} catch (JSONException e) {
			// Malformed JSON leaves the list unchanged.
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (newResult != null) {
			// Pairs with the registration in onCreate.
			unregisterReceiver(newResult);
		}
		super.onDestroy();
	}

	private class NewResult extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getStringExtra("message");
			if (!Util.isBlank(s)) {
				// "stop" cancels the same request code 0x34 as onPause, which ends polling while
				// the screen stays visible. Any other text is parsed as messages.
				if (s.equals("stop")) {
					Intent serviceIntent = new Intent(LiuyanDetileActivity.this,
							NewMessageService.class);
					serviceIntent.putExtra("type", 2);
					PendingIntent refreshIntent = PendingIntent.getService(
							LiuyanDetileActivity.this, 0x34, serviceIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
					alarm.cancel(refreshIntent);
				} else {
					refresh(s);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles back the same way as back_btn, and returns true so the default handling does not
		// also run.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(tuisong){
				tuisong=false;
				startActivity(new Intent(LiuyanDetileActivity.this,MainActivity.class));
				finish();
				}else{
				finish();
				}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
