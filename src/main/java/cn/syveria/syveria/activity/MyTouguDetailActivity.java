/*
 * Shows one advisory product's detail (name, creation time, author and HTML content) fetched from
 * the server. initData reads the product id from the launching intent, and onCreate and onResume
 * both build the GET_TOUGUDETAIL request from that id. requestSuccess then either fills the four
 * text views from the response's "product" object or shows the server's error text in a toast. The
 * back button finishes the activity.
 */
package cn.syveria.syveria.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.R;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.view.TitleBarView;

import org.json.JSONObject;

/**
 * @Description:我的投顾产品详情
 */
public class MyTouguDetailActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.back_btn)
	LinearLayout backBtn;
	@InjectView(R.id.title_bar)
	TitleBarView titleBar;
	@InjectView(R.id.tougudetail_tv_title)
	TextView titleTv;
	@InjectView(R.id.tougudetail_tv_time)
	TextView timeTv;
	@InjectView(R.id.tougudetail_tv_author)
	TextView authorTv;
	@InjectView(R.id.tougudetail_tv_content)
	TextView contentTv;
	/**
	 * Product id sent in the detail request; it stays 0 until initData has read the intent extra.
	 */
	private int touguId;

	@Override
	public int getLayoutId() {
		return R.layout.activity_tougudetail;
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
		// Needs the launching intent to carry extras; if the "id" key is missing, getInt yields 0.
		touguId = getIntent().getExtras().getInt("id");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);

		// The first request is sent only for a logged-in user, and it uses whatever touguId holds
		// at this point.
		if (AppContext.LOGIN_SUCCESS) {
			requestGet(RequestData.GET_TOUGUDETAIL,
					RequestData.getTouguDetailUrl(touguId));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-requests the detail each time the activity comes to the foreground, without the login
		// check, so text views are refreshed with the latest server data.
		requestGet(RequestData.GET_TOUGUDETAIL,
				RequestData.getTouguDetailUrl(touguId));
	}

	@Override
	public void requestSuccess(int requestType, ResponseData response) {
		// 投顾产品详情
		if (requestType == RequestData.GET_TOUGUDETAIL) {
			// Only a result of 200 counts as success; any other code is treated as a server error
			// carrying a "message" object.
			if (response.getResult() == 200) {
				JSONObject ja = response.getMessage().optJSONObject("product");
				if (ja != null) {
					titleTv.setText(ja.optString("name"));
					timeTv.setText(ja.optString("created_at"));
					authorTv.setText("作者：" + ja.optString("author"));
					// Html.fromHtml turns the content's markup into styled text rather than
					// showing the raw tags.
					contentTv.setText(Html.fromHtml(ja.optString("content")));
				}

			} else {
				JSONObject mess = response.getMessage().optJSONObject("message");
				if (mess != null) {
					Toast.makeText(MyTouguDetailActivity.this,
							mess.optString("error"), Toast.LENGTH_LONG).show();
				}
			}
		}
		// The base class still receives every response after this screen has handled its own
		// request type.
		super.requestSuccess(requestType, response);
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
