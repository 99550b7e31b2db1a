/*
 * Lets the user rebind the account to a new mobile number. Tapping the code link validates the
 * number and posts a CHECK_YZM_NEW check through BaseActivity's requestPost. The reply arrives in
 * requestSuccess, which on result 200 starts a countdown thread that relabels the link every
 * second. Tapping submit checks both fields and fires a GET check. It also sends a Volley PUT to
 * users/change_mobile carrying the token, number and code. On success a dialog appears whose OK
 * button closes the activity.
 */
package cn.syveria.syveria.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.R;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.TitleBarView;
import cn.syveria.syveria.volley.AuthFailureError;
import cn.syveria.syveria.volley.Request;
import cn.syveria.syveria.volley.RequestQueue;
import cn.syveria.syveria.volley.Response;
import cn.syveria.syveria.volley.VolleyError;
import cn.syveria.syveria.volley.toolbox.StringRequest;
import cn.syveria.syveria.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class UpdatePhoneNumActivity extends BaseActivity implements View.OnClickListener{
	@InjectView(R.id.back_btn)
	LinearLayout backBtn;
	@InjectView(R.id.title_bar)
	TitleBarView titleBar;
	@InjectView(R.id.submit_btn)
	Button submitBtn;
	@InjectView(R.id.ll_getYzm)
	TextView llGetYzm;
	@InjectView(R.id.et_mobile)
	EditText etMobile;
	@InjectView(R.id.et_yanzm)
	EditText etYanzm;
	/**
	 * Values last read from the two inputs. getParams reads them when Volley builds the PUT body,
	 * so they hold what submit captured.
	 */
	String yzmStr;
	String mobileNumStr;
	Dialog selectDialog ;
	@Override
	public int getLayoutId() {
		return R.layout.activity_update_phonenum;
	}

	@Override
	protected void initView() {
		submitBtn.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		backBtn.setOnClickListener(this);
		llGetYzm.setOnClickListener(this);
		titleBar.setTitle("更换绑定手机");
	}

	@Override
	protected void initData() {

	}
	
	@Override
	public void requestSuccess(int requestType, ResponseData response) {
		super.requestSuccess(requestType, response);
		// Only the new-number check is handled here. Result 431 means the number is already
		// registered, 200 starts the countdown, and any other code shows the server's message
		// field.
		if (requestType == RequestData.CHECK_YZM_NEW) {
			if(response.getResult() == 431){
				mobileNumStr = etMobile.getText().toString();
				ToastUtils.makeTextShort(UpdatePhoneNumActivity.this, "您要更换的手机号码已注册，请更换其他号码，如有问题请致电客服：010-55501234");
			}else if (response.getResult() == 200) {
				waitCheck();
			} else {
				ToastUtils.makeTextShort(UpdatePhoneNumActivity.this, response.getMessage().optString("message"));
			}
		}
	}
	
	/**
	 * Counts down on a background thread and posts each label change through runOnUiThread, since
	 * views may only be touched on the UI thread. Starting from 120, the label steps through 119,
	 * 118 and on down to 0, one second apart. Then count is restored to 120 and the original label
	 * text returns.
	 */
	public void waitCheck(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (count>0) {
					count--;
					runOnUiThread(new Runnable() {
						public void run() {
							llGetYzm.setText(count+"秒后重新获取");
						}
					});
					try {
						Thread.currentThread().sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				count = 120;
				runOnUiThread(new Runnable() {
					public void run() {
						llGetYzm.setText("获取验证码");
					}
				});
			}
		}).start();
	}
	
	/**
	 * Seconds left in the countdown. The worker thread decrements it and the UI-thread runnables
	 * read it. It is reset to 120 after each countdown.
	 */
	private int count = 120;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.submit_btn:
			mobileNumStr = etMobile.getText().toString();
			if (Util.isBlank(mobileNumStr)) {
				ToastUtils.makeTextShort(UpdatePhoneNumActivity.this, "请输入手机号！");
				return;
			}
			yzmStr = etYanzm.getText().toString();
			if (Util.isBlank(yzmStr)) {
				ToastUtils.makeTextShort(UpdatePhoneNumActivity.this, "请输入验证码！");
				return;
			}
			
			// Appends mobile and captcha as query parameters to the check endpoint and sends a
			// CHECK_YZM GET. This class's requestSuccess only branches on CHECK_YZM_NEW.
			String url = RequestData.getCheckYZM()+"mobile="
					+mobileNumStr
					+"&captcha="+yzmStr;
			requestGet(RequestData.CHECK_YZM,url);
			
			if("".equals(mobileNumStr) || "".equals(yzmStr)){
				return;
			}
			RequestQueue requestQueue = Volley.newRequestQueue(UpdatePhoneNumActivity.this);
			// The PUT takes its form fields from getParams. On success the response body is
			// ignored and a dialog reports the rebinding. Any Volley error is shown as a
			// wrong-code toast.
			StringRequest reg = new StringRequest(
					Request.Method.PUT, 
					RequestData.HOST + "users/change_mobile",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							selectDialog = new Dialog(UpdatePhoneNumActivity.this, 0);
							selectDialog.setCancelable(true);
							selectDialog.setContentView(R.layout.layout_dialog_content);
							TextView title01 = (TextView) selectDialog.findViewById(R.id.title01);
							title01.setText("您的手机号成功重新绑定");
							Button btn = (Button) selectDialog.findViewById(R.id.button_ok);
							btn.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Dismisses the dialog before finish, so it is closed before
									// the activity goes away.
									selectDialog.dismiss();
									finish();
								}
							});
							selectDialog.show();
						}
					}, 
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtils.makeTextShort(UpdatePhoneNumActivity.this, "验证码错误");
						}
					}
					){
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String,String> map = new HashMap<String ,String>();
							map.put("token", AppContext.TOKEN);
							map.put("mobile", mobileNumStr);
							map.put("captcha", yzmStr);
							return map;
						}
			};
			requestQueue.add(reg);
			
			break;
		// Requesting a code first rejects a blank number or one that fails Util.isMobile, and only
		// then posts the check.
		case R.id.ll_getYzm:
			mobileNumStr = etMobile.getText().toString();
			if (Util.isBlank(mobileNumStr)) {
				ToastUtils.makeTextShort(UpdatePhoneNumActivity.this, "请输入手机号！");
				return;
			}
			if (!Util.isMobile(mobileNumStr)) {
				ToastUtils.makeTextShort(UpdatePhoneNumActivity.this, "手机号格式不正确，请重新输入！");
				return;
			}
			RequestData requestData = RequestData.checkPhoneNum(AppContext.TOKEN, mobileNumStr);
			requestPost(RequestData.CHECK_YZM_NEW, requestData);
			break;
		default:
			break;
		}
	}

}
