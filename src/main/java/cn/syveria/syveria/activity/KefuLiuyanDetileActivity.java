/*
 * Shows a customer-service message thread in an XListView, lets the user send messages, and merges
 * messages that arrive by broadcast. initData asks for the first page. requestSuccess puts fetched
 * entries at the top of mDateList and adds sent messages at the bottom. Pull-to-refresh asks again
 * with the created_at of the top entry. While the activity is resumed, a Handler sends a service
 * PendingIntent every 5 s. A receiver registered in onCreate passes broadcast JSON to refresh,
 * which appends new entries. The code shares state through mDateList, NEW_TIME and the
 * time/datetime anchor, which decides which entries show a timestamp.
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

public class KefuLiuyanDetileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife cannot inject private fields, and the generated ViewInjector assigns these
     * directly, so they stay package-visible.
     */
    @InjectView(R.id.back_btn) LinearLayout backBtn;
    @InjectView(R.id.title_bar) TitleBarView titleBar;
    @InjectView(R.id.kefuliuyandetile_listview) XListView liuyanListview;
    @InjectView(R.id.kefuliuyandetile_et_main) EditText mEt_liuyan;
    @InjectView(R.id.kefuliuyandetile_btn_send) Button mBtn_send;

    /**
     * This list backs the adapter, and index 0 is the top row. History is inserted at index 0,
     * while sent and pushed messages are appended at the end.
     */
    private List<LiuyanDetileBean> mDateList = new ArrayList<>();
    private LiuyanDetileAdapter mAdapter;
    private NewResult newResult = new NewResult();
    /**
     * time holds the created_at of the latest timestamp boundary found in history. It is empty
     * until the first entry is parsed. datetime is that moment minus 5 minutes, and both survive
     * across responses.
     */
    private String time = "";
    private Date datetime = new Date();
    /**
     * NEW_TIME is the created_at of the bottom (newest) entry. It is static, so onCreate resets it
     * for each new instance.
     */
    public static String NEW_TIME = "";
    /**
     * tuisong is set from the intent extra. When it is true, leaving the screen opens MainActivity
     * first.
     */
    public static boolean tuisong = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kefuliuyandetile;
    }

    @Override
    protected void initView() {
        mBtn_send.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        backBtn.setOnClickListener(this);
        titleBar.setTitle("客服留言");
    }

    @Override
    protected void initData() {
        mAdapter = new LiuyanDetileAdapter(this, mDateList);
        liuyanListview.setAdapter(mAdapter);
        // A null time asks for the first page, since there is no entry yet to anchor on.
        requestGet(RequestData.GET_KEFU_LIUYANDETILE, RequestData.getKefuLiuYanDetile(null));
        initListViewRefrch();
        mEt_liuyan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is enabled and highlighted only while the input has at least one
                // character, so clearing the text also disables it.
                if (editable.length() > 0) {
                    mBtn_send.setBackgroundResource(R.drawable.fasong);
                    mBtn_send.setTextColor(getResources().getColor(R.color.white));
                    mBtn_send.setEnabled(true);
                } else {
                    mBtn_send.setBackgroundResource(R.drawable.liuyan_send);
                    mBtn_send.setTextColor(getResources().getColor(R.color.hui_text));
                    mBtn_send.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here because static state outlives earlier instances of this activity.
        NEW_TIME = "";
        tuisong = getIntent().getBooleanExtra("tuisong", false);
        try {
            IntentFilter filter = new IntentFilter("kefuliuyanmessage");
            Util.debug("====注测监听======");
            // The flag overload exists from Android 13 (TIRAMISU), and RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out. If registration fails, the error is only logged, and
            // the screen then gets no pushed messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(newResult, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(newResult, filter);
            }
        } catch (Exception e) {
            Util.debug("====注测监听eeee======"+e.toString());
        }
    }
    @Override
    protected void onResume() {

        // 定时更新, every 5 s from a handler, as repeating alarms are stretched to at least 1 min
        // from Android 5.1. onPause and NewResult getting the intent with CANCEL_CURRENT end it.
        Intent serviceIntent = new Intent(this, NewMessageService.class);
        serviceIntent.putExtra("type", 1);
        // FLAG_CANCEL_CURRENT with request code 53 cancels any earlier PendingIntent for the same
        // service intent. A second onResume therefore ends the previous loop at its next tick, so
        // only one loop runs.
        final PendingIntent refreshIntent = PendingIntent.getService(this,
                53, serviceIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        final Handler poll = new Handler();
        poll.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first send runs at once through post. The next run is scheduled only
                    // after a send succeeds, so once the intent is cancelled the loop stops at the
                    // next tick instead of repeating.
                    refreshIntent.send();
                    poll.postDelayed(this, 5 * 1000L);
                } catch (PendingIntent.CanceledException e) {
                    Util.debug("====polling ended====");
                }
            }
        });
        super.onResume();
    }

    private void initListViewRefrch() {
        //设置xListView的不同刷新模式
        liuyanListview.setPullLoadEnable(false);
        liuyanListview.setPullRefreshEnable(true);
        liuyanListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // An empty list gives no created_at to anchor the request, so the refresh
                // indicator is just stopped.
                if (mDateList != null && mDateList.size() != 0) {
                    String time = mDateList.get(0).getCreated_at();
                    requestGet(RequestData.GET_KEFU_LIUYANDETILE, RequestData.getKefuLiuYanDetile(time), false);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    liuyanListview.setRefreshTime(sdf.format(new Date()));
                } else {
                    liuyanListview.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {

            }


        });
    }

    //    客服留言详情的请求，刷新、留言
    @Override
    public void requestSuccess(int requestType, ResponseData responseData) {
        super.requestSuccess(requestType, responseData);
        if (requestType == RequestData.GET_KEFU_LIUYANDETILE) {
            // The indicator is stopped for both the first load and later refreshes, whatever the
            // result.
            liuyanListview.stopRefresh();
            if (responseData.getResult() == 200) {
                JSONArray ja = responseData.getMessage().optJSONArray("pub_messages");
                if (ja != null) {
                    // Each entry is inserted at index 0, so the array comes out reversed above the
                    // existing rows. Example: rows [C] and pub_messages [A, B] give [A, C], then
                    // [B, A, C].
                    for (int i = 0; i < ja.length(); i++) {
                        LiuyanDetileBean bean = new LiuyanDetileBean();
                        bean.setContent(ja.optJSONObject(i).optString("content"));
                        bean.setLecturer_avatar(ja.optJSONObject(i).optString("lecturer_avatar"));
                        bean.setLecturer_id(ja.optJSONObject(i).optString("lecturer_id"));
                        bean.setMtype(ja.optJSONObject(i).optBoolean("mtype"));
                        bean.setUser_avatar(ja.optJSONObject(i).optString("user_avatar"));
                        bean.setUser_id(ja.optJSONObject(i).optString("user_id"));
                        bean.setCreated_at(ja.optJSONObject(i).optString("created_at"));
                        try {
                            // Groups timestamps by 5 minutes. The first parsed entry sets an
                            // anchor 5 minutes before its own time. A later entry that falls
                            // before the anchor marks the current top row (the entry inserted just
                            // before) with showTime and moves the anchor. Example: 10:00:00 sets
                            // the anchor to 09:55:00. Then 09:58 changes nothing, while 09:50
                            // flags the top row and sets the anchor to 09:45. The else branch runs
                            // only after time is set, so index 0 exists. If parsing fails, the
                            // bean is still added, just unflagged.
                            if(!Util.isBlank(bean.getCreated_at())){
                                Util.debug("===bean.getCreated_at()=="+bean.getCreated_at());
                                if (time.equals("")) {
                                    time = bean.getCreated_at();
                                    Util.debug("===1==" + time);
                                    datetime = Util.sdfL.parse(time);
                                    datetime = new Date(datetime.getTime() - 5 * 60 * 1000);
                                    Util.debug("===2==" + Util.sdfL.format(datetime));
                                } else if (Util.sdfL.parse(bean.getCreated_at()).before(datetime)) {

                                    mDateList.get(0).setShowTime(true);
                                    time = bean.getCreated_at();
                                    Util.debug("===1==" + time);
                                    datetime = Util.sdfL.parse(time);
                                    datetime = new Date(datetime.getTime() - 5 * 60 * 1000);
                                    Util.debug("===2==" + Util.sdfL.format(datetime));
                                }
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        mDateList.add(0, bean);

                    }
                    // The bottom row is the newest, so its time becomes NEW_TIME, which send and
                    // refresh compare against.
                    if (mDateList.size() > 0)
                        NEW_TIME = mDateList.get(mDateList.size() - 1).getCreated_at();

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                        // A full page of 10 and any other non-empty page both select ja.length() +
                        // 1, so 3 new rows select position 4. An empty page selects 0.
                        if (ja.length() == 10) {
                            liuyanListview.setSelection(11);
                        } else if (ja.length() == 0){
                            liuyanListview.setSelection(0);
                        } else {
                            liuyanListview.setSelection(ja.length()+1);
                        }
                    }
                }
            } else if (responseData.getResult() != 200) {
                // On failure, the toast shows message.error only when the response carries a
                // message object.
                JSONObject mess = responseData.getMessage().optJSONObject("message");
                if (mess != null) {
                    Toast.makeText(this, mess.optString("error"), Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestType == RequestData.SEND_KEFU_LIUYAN) {
            if (responseData.getResult() == 200) {
                JSONObject date = responseData.getMessage();
                LiuyanDetileBean bean = new LiuyanDetileBean();
                bean.setContent(date.optString("content"));
                bean.setLecturer_avatar(date.optString("lecturer_avatar"));
                bean.setLecturer_id(date.optString("lecturer_id"));
                bean.setMtype(date.optBoolean("mtype"));
                bean.setUser_avatar(date.optString("user_avatar"));
                bean.setUser_id(date.optString("user_id"));
                bean.setCreated_at(date.optString("created_at"));
                // The sent message shows its time only when it is more than 5 minutes after
                // NEW_TIME. Example: with NEW_TIME at 10:00:00, 10:05:01 shows a time but 10:04:59
                // does not. A blank NEW_TIME or a parse failure leaves it unflagged.
                if (!Util.isBlank(NEW_TIME)) {
                    Util.debug("=========" + NEW_TIME);
                    try {
                        Date oldDate = Util.sdfL.parse(NEW_TIME);
                        Date oldDate1 = new Date(oldDate.getTime() + 5 * 60 * 1000);
                        Date newDate = Util.sdfL.parse(bean.getCreated_at());
                        if (newDate.after(oldDate1))
                            bean.setShowTime(true);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // NEW_TIME moves to this message even when the time comparison failed.
                NEW_TIME = bean.getCreated_at();
                mDateList.add(bean);

                if (mAdapter != null) {
                    // Clearing the input also disables the send button through the TextWatcher.
                    mEt_liuyan.setText("");
                    mAdapter.notifyDataSetChanged();
                    // Scrolls to the end, where the new row was appended.
                    liuyanListview.smoothScrollToPosition(mAdapter.getCount());
                }
            } else if (responseData.getResult() != 200) {
                JSONObject mess = responseData.getMessage().optJSONObject("message");
                if (mess != null) {
                    ToastUtils.makeTextShort(this, "留言失败，请稍后再试...");
                    // The input is cleared only when the failure response has a message object,
                    // and the typed text is lost.
                    mEt_liuyan.setText("");
                }
            }
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.kefuliuyandetile_btn_send:
                String liuyan = mEt_liuyan.getText().toString();
                // Blank input sends nothing, and the button gives no feedback.
                if (!Util.isBlank(liuyan)) {
                    requestPost(RequestData.SEND_KEFU_LIUYAN, RequestData.sendKefuLiuyan(liuyan));
                }
                break;
            case R.id.back_btn:
                // The flag is cleared before opening MainActivity, so later back presses only
                // finish.
                if (tuisong) {
                    tuisong = false;
                    startActivity(new Intent(KefuLiuyanDetileActivity.this, MainActivity.class));
                }
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {

        // 关闭AlarmManager
        Intent serviceIntent = new Intent(this, NewMessageService.class);
        serviceIntent.putExtra("type", 1);
        PendingIntent refreshIntent = PendingIntent.getService(this,
                53, serviceIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarm.cancel(refreshIntent);
        super.onPause();
    }

    /**
     * 自动刷新数据
     *
     * @param message
     */
    public void refresh(String message) {
        try {
            JSONObject jobj = new JSONObject(message);
            JSONArray ja = jobj.optJSONArray("pub_messages");
            if (ja != null) {
                // Walks pub_messages from last to first and appends each entry. Example: with the
                // last row at 10:00 and [10:02, 10:01], 10:01 is appended before 10:02.
                for (int i = ja.length() - 1; i >= 0; i--) {
                    LiuyanDetileBean bean = new LiuyanDetileBean();
                    bean.setContent(ja.optJSONObject(i).optString("content"));
                    bean.setLecturer_avatar(ja.optJSONObject(i).optString("lecturer_avatar"));
                    bean.setLecturer_id(ja.optJSONObject(i).optString("lecturer_id"));
                    bean.setMtype(ja.optJSONObject(i).optBoolean("mtype"));
                    bean.setUser_avatar(ja.optJSONObject(i).optString("user_avatar"));
                    bean.setUser_id(ja.optJSONObject(i).optString("user_id"));
                    bean.setCreated_at(ja.optJSONObject(i).optString("created_at"));
                    // Nothing is appended while the list is empty. An entry is skipped only when
                    // its created_at equals the current bottom row's.
                    if (mDateList.size() != 0) {
                        if (!mDateList.get(mDateList.size() - 1).getCreated_at().equals(bean.getCreated_at())) {
                            mDateList.add(bean);
                            NEW_TIME = bean.getCreated_at();
                        }
                    }
                }

                // The adapter is notified even when no row was added.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    liuyanListview.smoothScrollToPosition(mAdapter.getCount());
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the list stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * 消息推送广播接收器
     *
     */

    private class NewResult extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            // Broadcasts without a message extra are ignored.
            if (Util.isBlank(message))
                return;
            if (message.equals("stop")) {// 服务器信息返回的是停用客服服务
                // 关闭AlarmManager
                Intent serviceIntent = new Intent(context,
                        NewMessageService.class);
                serviceIntent.putExtra("type", 1);
                // Cancels the same PendingIntent as onPause, which ends the polling loop until the
                // next onResume creates a new one.
                PendingIntent refreshIntent = PendingIntent.getService(context,
                        53, serviceIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarm.cancel(refreshIntent);
            } else {
                // Any other message is treated as a pub_messages JSON payload.
                refresh(message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (newResult != null) {
            try {
                Util.debug("====注销监听======");
                // A failure to unregister, for instance after registration failed in onCreate, is
                // only logged.
                unregisterReceiver(newResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The hardware back key behaves like the back button: it opens MainActivity when tuisong
        // is set, then finishes. Returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (tuisong) {
                tuisong = false;
                startActivity(new Intent(KefuLiuyanDetileActivity.this, MainActivity.class));
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
