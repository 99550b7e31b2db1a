/*
 * Shows one redeemed order. initData reads the order id from the intent, onResume requests that
 * order each time the screen resumes, and requestSuccess either fills the title, points and time
 * views or switches to the empty view. noneTv and content always get opposite visibility, one
 * VISIBLE and the other INVISIBLE.
 */
package cn.syveria.syveria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.TitleBarView;

import org.json.JSONObject;

public class MyDuihuanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Comes from the "id" extra and is 0 when the extra is absent; that 0 is still sent in the
     * request.
     */
    private int orderId;
    @InjectView(R.id.back_btn)
    LinearLayout backBtn;
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;
    @InjectView(R.id.none)
    TextView noneTv;
    @InjectView(R.id.content_ll)
    LinearLayout content;
    @InjectView(R.id.duihuan_tv_title)
    TextView mTitle;
    @InjectView(R.id.duihuan_tv_time)
    TextView mTime;
    @InjectView(R.id.duihuan_tv_jifen)
    TextView mJifen;
    @InjectView(R.id.duihuan_tv_starttime)
    TextView mStarttime;
    @InjectView(R.id.duihuan_tv_endtime)
    TextView mEndtime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_duihuan;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {
        backBtn.setOnClickListener(this);
        titleBar.setTitle("兑换历史");
    }

    @Override
    protected void initData() {
        orderId = getIntent().getIntExtra("id", 0);
        noneTv.setVisibility(View.INVISIBLE);
        // The content shows until the reply decides otherwise.
        content.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the order.
        requestGet(RequestData.GET_DUIHUAN, RequestData.getDuihuanUrl(orderId));
    }

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        if (requestType == RequestData.GET_DUIHUAN) {
            if (response.getResult() == 200) {
                // A missing or non-object "order" yields null, which leads to the empty view.
                JSONObject ja = response.getMessage().optJSONObject("order");
                if (ja != null) {
                    noneTv.setVisibility(View.INVISIBLE);
                    content.setVisibility(View.VISIBLE);
                    // Name and unit are joined by three spaces, e.g. "Gift" and "box" give "Gift
                    // box". The opt calls return "" or 0 for absent keys, so a partial order still
                    // renders.
                    mTitle.setText(ja.optString("name") + "   " + ja.optString("unit"));
                    mJifen.setText("消耗积分：" + ja.optInt("total_point"));
                    mTime.setText(Util.getShortTime(ja.optString("created_at")));
                    mStarttime.setText("起始时间：" + ja.optString("start_at"));
                    mEndtime.setText("截止时间：" + ja.optString("end_at"));
                } else {
                    noneTv.setVisibility(View.VISIBLE);
                    content.setVisibility(View.INVISIBLE);
                }

            } else {
                noneTv.setVisibility(View.VISIBLE);
                content.setVisibility(View.INVISIBLE);
                // The server error text sits in message.message.error; if that object is absent,
                // no toast is shown.
                JSONObject mess = response.getMessage().optJSONObject("message");
                if (mess != null) {
                    Toast.makeText(this, mess.optString("error"), Toast.LENGTH_LONG).show();
                }
            }
        }
        // The base handler runs after this one, for every request type.
        super.requestSuccess(requestType, response);
    }

    @Override
    public void requestError(int requestType, ResponseData response) {
        // A failed request shows the empty view in place of the content.
        noneTv.setVisibility(View.VISIBLE);
        content.setVisibility(View.INVISIBLE);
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
