/*
 * Splash screen that decides where the app starts. onCreate records network availability and
 * requests the ad settings (GUANGGAO). When the stored token is empty, it also logs in as a
 * tourist. One second later the handler routes to LoadingActivity, GuanggaoActivity, MainActivity
 * or UnLoginActivity, using flags kept in SharePreferenceHelp. requestSuccess stores the ad fields
 * that routing reads. It also handles version-update replies, showing a dialog that can start
 * UpdateService with the download url, and tourist-login replies.
 */
package cn.syveria.syveria.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.cache.SharedPreferencesHelper;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.service.UpdateService;
import cn.syveria.syveria.service.WholeService;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.volley.DefaultRetryPolicy;
import cn.syveria.syveria.volley.Request;
import cn.syveria.syveria.volley.Response;
import cn.syveria.syveria.volley.RetryPolicy;
import cn.syveria.syveria.volley.VolleyError;
import cn.syveria.syveria.volley.toolbox.JsonObjectRequest;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity{
	@Override
	public int getLayoutId() {
		return R.layout.welcome;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * Preference helper created in onCreate. The handler and every reply callback read it, so they
	 * rely on onCreate having run first.
	 */
	SharePreferenceHelp sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.networkAvailable = Util.isNetworkAvailable(this);
		sp = SharePreferenceHelp.getInstance(WelcomeActivity.this);
		// Marks a welcome screen as active; onDestroy clears the flag.
		checkLogin.compareAndSet(false, true);
		requestGet(RequestData.GUANGGAO, RequestData.guangGao(), false);
		MobclickAgent.setDebugMode(true);
		// Routing waits one second, which gives the ad and tourist replies time to store their
		// values before the handler reads them. The handler acts only on message what 1.
		handler.sendEmptyMessageDelayed(1, 1000);
		if(AppContext.TOKEN.equals(""))
			requestPost(WelcomeActivity.this, RequestData.getTouristLogin());
	}

	/**
	 * Sends the tourist login as its own JsonObjectRequest on the shared queue and handles the
	 * reply here instead of in requestSuccess. On success it saves the returned token to the
	 * syveria preferences and AppContext, clears the cached user, and flags the three main tabs
	 * for refresh. Success and failure both stamp WholeService.time and set showDialog.
	 */
	public void requestPost(final Context context, RequestData request) {
		JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.POST, request.getUrl(), request.getParams(),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The wrapper gets result 200 and the reply JSON; afterwards only its
						// message is read.
						ResponseData mResponse = new ResponseData();
						mResponse.setResult(200);
						mResponse.setMessage(response);
						Util.debug("=======post=游客====");
						SharedPreferencesHelper sp = new SharedPreferencesHelper(AppContext.mContext, "syveria");
						sp.putValue("token", mResponse.getMessage().optString("token"));
						AppContext.TOKEN = mResponse.getMessage().optString("token");
						UserInfo.setCurUserInfo(context, null);
						MainActivity.REFRCH_HOME = true;
						MainActivity.REFRCH_FOLLOW = true;
						MainActivity.REFRCH_ME = true;
						WholeService.time = System.currentTimeMillis();
						WholeService.showDialog = true;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError err) {
						WholeService.time = System.currentTimeMillis();
						WholeService.showDialog = true;
					}
				});
		// Uses a 6000 ms timeout, zero retries and a 1.0 backoff, so a failed tourist login goes
		// straight to the error listener.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(6000, 0, 1.0f);
		jRequest.setRetryPolicy(retryPolicy);
		AppContext.getRequest().add(jRequest);
	}
	Dialog selectDialog;
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(!sp.getBooleanValue("Loading")){
					startActivity(new Intent(WelcomeActivity.this, LoadingActivity.class));
					sp.setBooleanValue("Loading", true);
					sp.setIntValue("versioncode", getCurrVisionCode());
					finish();
				}else if(sp.getIntValue("versioncode", 0) != getCurrVisionCode()){
					startActivity(new Intent(WelcomeActivity.this, LoadingActivity.class));
					sp.setIntValue("versioncode", getCurrVisionCode());
					finish();
				}else if(sp.getBooleanValue("display") && !"".equals(sp.getStringValue("imgUrl"))){
					startActivity(new Intent(WelcomeActivity.this, GuanggaoActivity.class));
					finish();
				}else {
					if(UserInfo.getCurUserInfo(WelcomeActivity.this) != null){
						startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						finish();
					}else{
						startActivity(new Intent(WelcomeActivity.this, UnLoginActivity.class));
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						finish();
					}
				}				
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Static, so the flag spans instances. onCreate sets it only when it is false, and onDestroy
	 * clears it only when it is true.
	 */
	private static final AtomicBoolean checkLogin = new AtomicBoolean(false);
	@Override
	protected void onDestroy() {
		checkLogin.compareAndSet(true, false);
		// Drops the pending delayed message so a destroyed screen never starts another activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * Starts and registers the push service. On success the received token becomes
	 * AppContext.PUSH_TOKEN. It is also written to the syveria preferences, but only when a
	 * non-empty push_token was already stored there.
	 */
	private void initPush(){
		Util.debug("==initPush==");
		XGPushManager.startPushService(WelcomeActivity.this);
		XGPushManager.registerPush(WelcomeActivity.this,
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						Util.debug("============推送获取成功===token:"+data);
						SharedPreferencesHelper sp = new SharedPreferencesHelper(WelcomeActivity.this, "syveria");
						if(sp != null && sp.getValue("push_token") != null && !sp.getValue("push_token").equals("")){
							sp.putValue("push_token", data.toString());
							AppContext.PUSH_TOKEN = sp.getValue("push_token");
						}else {
							AppContext.PUSH_TOKEN = data.toString();
						}
					}
					@Override
					public void onFail(Object data, int errCode, String msg) {
						Util.debug("============推送获取失败===token:"+data+", errCode:"+errCode+",msg:"+msg);
					}
				});
		XGPushManager.startPushService(WelcomeActivity.this);
	}

	@Override
	public void requestSuccess(int requestType, ResponseData response) {
		super.requestSuccess(requestType, response);
		// The update dialog appears only when the installed code is known (not -1), it is below
		// version_code, and url is not blank. For example, with installed 10, version_code 12,
		// least_version 11 and is_must false, 10 is below 11, so the forced branch runs.
		if (RequestData.VERSION_UPDATE == requestType) {
			if (response.getResult() == 200) {
				try {
					final String url;
					int version = response.getMessage().optInt("version_code");
					int least_version = response.getMessage().optInt("least_version");
					String version0 = response.getMessage().optString("version");
					boolean is_must = response.getMessage().optBoolean("is_must", false);
					if(sp != null){
						sp.setBooleanValue("isMast", is_must);
					}
					if (getCurrVisionCode() != -1 && getCurrVisionCode() < version) {
						url = response.getMessage().optString("url");
						if (!Util.isBlank(url)) {
							selectDialog = new Dialog(WelcomeActivity.this, 0);
							selectDialog.setCancelable(true);
							selectDialog.getWindow();
							selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							selectDialog.setContentView(R.layout.layout_dialog_content1);
							TextView textView02 = (TextView) selectDialog.findViewById(R.id.title01);
							textView02.setText("发现新版本V" + version0+"是否更新版本");
							Button btn_ok = (Button) selectDialog.findViewById(R.id.button_ok);
							btn_ok.setText("立即更新");
							// Optional update. Both buttons dismiss the dialog and continue to
							// LoadingActivity or MainActivity; OK also starts UpdateService with
							// the url.
							if (!is_must && getCurrVisionCode() >= least_version) {
								selectDialog.setCancelable(true);
								btn_ok.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										selectDialog.dismiss();
										WelcomeActivity.this.startService(new Intent(WelcomeActivity.this,
												UpdateService.class).putExtra("path", url));
										if(!sp.getBooleanValue("Loading")){
											startActivity(new Intent(WelcomeActivity.this, LoadingActivity.class));
											sp.setBooleanValue("Loading", true);
											finish();
										}else{
											startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
											overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
											finish();
										}
									}
								});
								Button btn_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
								btn_quxiao.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										selectDialog.dismiss();
										if(!sp.getBooleanValue("Loading")){
											startActivity(new Intent(WelcomeActivity.this, LoadingActivity.class));
											sp.setBooleanValue("Loading", true);
											finish();
										}else{
											startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
											overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
											finish();
										}
									}
								});
							} else {
								// Forced update. The dialog cannot be cancelled, and either button
								// finishes this activity without routing onward. Only OK starts
								// the download.
								selectDialog.setCancelable(false);
								btn_ok.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										selectDialog.dismiss();
										WelcomeActivity.this.startService(new Intent(WelcomeActivity.this,
												UpdateService.class).putExtra("path", url));
										finish();
									}
								});
								Button btn_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
								btn_quxiao.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										selectDialog.dismiss();
										finish();
									}
								});
							}
							selectDialog.show();
						}
					}
				} catch (Exception e) {
					// Any exception while reading the reply or building the dialog is only
					// printed.
					e.printStackTrace();
				}
			}
		}else if (RequestData.TOURIST_LOGIN == requestType) {
			// This branch routes on the Loading flag alone and does not check for a cached user.
			if(!sp.getBooleanValue("Loading")){
				startActivity(new Intent(WelcomeActivity.this, LoadingActivity.class));
				sp.setBooleanValue("Loading", true);
				finish();
			}else{
				startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				finish();
			}
			
		}else if (RequestData.GUANGGAO == requestType) {
			// When display is false, only that flag is overwritten. The earlier image and link
			// values stay stored, but the handler's ad branch no longer fires.
			boolean isGuanggao = response.getMessage().optBoolean("display", false);
			if(isGuanggao){
				String imgUrl = response.getMessage().optString("image_url");
				String webUrl = response.getMessage().optString("url");
				int time = response.getMessage().optInt("time");
				int type = response.getMessage().optInt("link_type");
				String lecturer = response.getMessage().optString("lecturer_or_feed_id");
				sp.setStringValue("imgUrl", imgUrl);
				sp.setStringValue("webUrl", webUrl);
				sp.setIntValue("time", time);
				sp.setIntValue("type", type);
				sp.setStringValue("lecturer", lecturer);
				sp.setBooleanValue("display", isGuanggao);
			}else{
				sp.setBooleanValue("display", isGuanggao);
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes at once. onDestroy then removes the delayed message, so no routing
		// follows.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 获得当前版本编号
	 * 
	 * @return int
	 */
	private int getCurrVisionCode() {
		// -1 marks an unknown version, and the update check skips the dialog when it sees that
		// value.
		int versionCode = -1;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			return -1;
		}
		return versionCode;
	}
}
