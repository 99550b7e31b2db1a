/*
 * Shows the screen that follows a finished registration, where the user can link a WeChat account
 * or go to the home tab. initData sets up the Umeng social service with a WeChat handler. Tapping
 * the bind view runs OAuth, then fetches the WeChat profile and posts its openid and unionid as a
 * WX_BIND request. requestSuccess handles that reply: it marks the stored user as bound and closes
 * the screen, or it shows the server's error text. goHome and a successful bind both set
 * MainActivity.TO_HOME_TAB before leaving.
 */
package cn.syveria.syveria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.view.TitleBarView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Set;

public class RegisterFinshActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Assigned only in addWXPlatform, which initData calls. bindWeixin dereferences it, so the
	 * WeChat handler must be registered before the first tap.
	 */
	UMSocialService mController;

	@InjectView(R.id.title_bar)
	public TitleBarView titleBra;
	
	@InjectView(R.id.bind_weixin)
	public LinearLayout bind_weixin;
	
	@OnClick(R.id.go_home)
	public void goHome() {
		// The static flag is set before MainActivity is started, and finish then removes this
		// screen from the back stack.
		MainActivity.TO_HOME_TAB = true;
        startActivity(new Intent(RegisterFinshActivity.this, MainActivity.class));
        finish();
	}
	
	@OnClick(R.id.bind_weixin)	public void bindWeixin() {
        // Disabled to block repeat taps while authorization is pending. The getPlatformInfo
        // callback, an authorization error and a cancel turn it back on.
        bind_weixin.setEnabled(false);
        mController.doOauthVerify(RegisterFinshActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                bind_weixin.setEnabled(true);
                Toast.makeText(RegisterFinshActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                //获取相关授权信息
                mController.getPlatformInfo(RegisterFinshActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // Only a 200 status with a non-null map leads to the bind request. Any
                        // other outcome just re-enables the button and shows no message.
                        if(status == 200 && info != null){
                            StringBuilder sb = new StringBuilder();
                            Set<String> keys = info.keySet();
                            for(String key : keys){
                                sb.append(key+"="+info.get(key).toString()+"\r\n");
                            }

                            // openid is expected in the map, because toString is called on it
                            // directly. unionid falls back to an empty string when the key is
                            // missing.
                            openid = info.get("openid").toString();
                            unionid = info.get("unionid") == null ? "" : info.get("unionid").toString();
                            bind_weixin.setEnabled(true);
                            // The reply comes back through requestSuccess with type WX_BIND.
                            requestPost(RequestData.WX_BIND, RequestData.getWXBind(openid, unionid));

                        }else{
                            bind_weixin.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                //授权取消
                bind_weixin.setEnabled(true);
                Toast.makeText(RegisterFinshActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
	public int getLayoutId() {
		return R.layout.activity_register_finsh;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initTitle() {
		titleBra.setTitle("注册成功");
		// INVISIBLE hides the back button but keeps its space in the title bar.
		titleBra.getBackBtn().setVisibility(View.INVISIBLE);
		
	}

	/**
	 * Filled from the WeChat profile in bindWeixin and sent together in the bind request.
	 */
	private String openid = "";
	private String unionid = "";
	@Override
	protected void initData() {
		addWXPlatform();
	}

    //配置友盟微信登录
    private void addWXPlatform() {
        // Fetches the Umeng service registered under the "com.umeng.login" descriptor. The WeChat
        // handler created next adds itself to the same SDK.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        //参数分别为当前Activity、微信appid、appsecret
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.setRefreshTokenAvailable(false);//不刷新Token
        wxHandler.addToSocialSDK();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	switch (id) {
		// Only back_btn is handled here, and other ids do nothing.
		case R.id.back_btn:
			finish();
			break;

		}
    }
    
    @Override
	public void requestSuccess(int requestType, ResponseData response) {
		// The base handling runs first. After that, only WX_BIND replies are acted on here.
		super.requestSuccess(requestType, response);
		if(requestType == RequestData.WX_BIND)
		{
			// On 200 the stored user is marked as bound and saved back before the screen closes.
			// Any other result shows the "error" text of the wrapped "message" object.
			if(response.getResult() == 200)
			{
                UserInfo user = UserInfo.getCurUserInfo(this);
                user.setBindWX(true);
                UserInfo.setCurUserInfo(this, user);
                MainActivity.TO_HOME_TAB = true;
				finish();
			}else{
				Toast.makeText(this, response.getMessage().optJSONObject("message").optString("error"), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
