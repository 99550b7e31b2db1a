/*
 * Drives both login paths, the password form and WeChat authorization. login validates the two
 * fields and sends a LOGIN request. weixinLogin authorizes through the Umeng social service,
 * fetches the WeChat profile, keeps openid and unionid in fields and sends a WX_LOGIN request.
 * requestSuccess handles both replies: on success it stores a UserInfo, sets the token, raises
 * MainActivity's refresh flags and starts WholeService, while a 431 WeChat reply hands the
 * identity to registration instead. WholeService.showDialog is set false before each request and
 * set back to true in the reply branches.
 */
package cn.syveria.syveria.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.fragment.FollowFragment;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.service.WholeService;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @InjectView(R.id.regist_btn)
    Button registBtn;
    @InjectView(R.id.et_mobileoruser)
    EditText etMobileoruser;
    @InjectView(R.id.login_password)
    EditText login_password;
    @InjectView(R.id.login_btn)
    Button loginBtn;
    @InjectView(R.id.login_ll)
    LinearLayout linearLayout;

    /**
     * Social controller created by addWXPlatform; weixinLogin dereferences it, so addWXPlatform
     * must have run before the first WeChat click.
     */
    UMSocialService mController;

    /**
     * Points at the "login" preferences file, reopened on each use; only its "name" key is read or
     * written here.
     */
    SharedPreferences spf;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initData() {
        addWXPlatform();
    }

    @OnClick(R.id.back_btn)
    public void back() {
        finish();
        MobclickAgent.onEvent(LoginActivity.this, "70004");//login
    }

    @OnClick(R.id.login_btn)
    public void login() {
        spf = getSharedPreferences("login", MODE_PRIVATE);
        String name = etMobileoruser.getText().toString();
        String passWord = login_password.getText().toString();
        // The typed name is written with commit() before validation, so it is stored even when the
        // checks below reject the attempt, and a later screen prefills it.
        spf.edit().putString("name", name).commit();
        if (Util.isBlank(name)) {
            ToastUtils.makeTextLong(LoginActivity.this, "请输入手机号或用户名！");
            return;
        } else if (Util.isBlank(passWord)) {
            ToastUtils.makeTextLong(LoginActivity.this, "请输入密码！");
            return;
        }
        // Cleared while the request is in flight; requestSuccess sets it back to true together
        // with WholeService.time.
        WholeService.showDialog = false;
        requestGet(RequestData.LOGIN, RequestData.getLogin(name, passWord), true);
    }

    @OnClick(R.id.regist_btn)
    public void regist() {
        startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        MobclickAgent.onEvent(LoginActivity.this, "70001");//regist
        // finish() removes this screen, so going back from registration does not return to it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields must already be bound when super.onCreate returns, because they are used
        // directly below.
        etMobileoruser.setInputType(InputType.TYPE_CLASS_TEXT);
        etMobileoruser.setImeOptions(EditorInfo.IME_ACTION_NEXT);//使键盘变为下一项
        // Touching the layout hides the soft keyboard. The listener returns
        // hideSoftInputFromWindow's result, so the touch is consumed only when a keyboard was
        // actually hidden.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });
        // isFrist is static and lives as long as the process. The first LoginActivity created
        // skips the prefill and flips it to true, and every later one fills the user field from
        // the saved "name". Example: log in as "alice", and the next login screen opened in that
        // process shows "alice".
        if (isFrist) {
            spf = getSharedPreferences("login", MODE_PRIVATE);
            String userName = spf.getString("name", "");
            if (!Util.isBlank(userName)) {
                etMobileoruser.setText(userName);
            }
        } else {
            isFrist = true;
        }
        // The "phone" and "pass" extras override both fields, replacing any prefilled name.
        if (getIntent().hasExtra("phone")) {
            etMobileoruser.setText(getIntent().getStringExtra("phone"));
            login_password.setText(getIntent().getStringExtra("pass"));
        }
    }

    @OnClick(R.id.forget_btn)
    public void forget() {
        startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
        MobclickAgent.onEvent(LoginActivity.this, "70003");//forget
        finish();
    }

    @Override
    protected void onResume() {
        // Re-enables the WeChat button, which weixinLogin disables and the authorization onError
        // callback never re-enables.
        weixin_login.setEnabled(true);
        super.onResume();
    }

    /**
     * The WeChat profile callback sets these before WX_LOGIN is sent, and the 431 branch reads
     * them again, so they carry the identity into RegisterActivity.
     */
    private String openid = "";
    private String unionid = "";
    private static boolean isFrist = false;

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);
        if (requestType == RequestData.WX_LOGIN) {//如果返回431 就是在引导用户注册
            // A 431 result means the WeChat account has no user yet: RegisterActivity is opened
            // with openid and unionid, and this screen finishes.
            if (response.getResult() == 431) {
                WholeService.time = System.currentTimeMillis();
                WholeService.showDialog = true;
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("openid", openid);
                intent.putExtra("unionid", unionid);
                startActivity(intent);
                finish();
            } else if (response.getResult() == 200) {
                JSONObject jsonObject = response.getMessage();
                try {
                    AppContext.TOKEN = jsonObject.optString("token");

                    UserInfo userInfo = new UserInfo();
                    JSONObject userObj = jsonObject.getJSONObject("user");
                    userInfo.setUserToken(jsonObject.optString("token"));
                    userInfo.setUserId(userObj.optInt("id"));
                    userInfo.setUserHead(userObj.optString("full_avatar_url"));
                    userInfo.setUserName(userObj.optString("nickname"));
                    userInfo.setBindWX(userObj.getBoolean("bind_wx"));
                    // The WeChat path also copies whatever the form fields hold into UserInfo,
                    // possibly empty text.
                    userInfo.setUserPhone(etMobileoruser.getText().toString());
                    userInfo.setPassword(login_password.getText().toString());
                    UserInfo.setCurUserInfo(LoginActivity.this, userInfo);
                    FollowFragment.NEW_TIME = "";
                    Intent serviceIntent = new Intent(this, WholeService.class);
                    // Request code 51 with FLAG_CANCEL_CURRENT cancels any earlier pending intent
                    // for the same service and code, so an alarm set by a previous login stops
                    // firing.
                    PendingIntent pendingIntent = PendingIntent.getService(this, 51, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                    // The first trigger is the current elapsedRealtime, so WholeService fires at
                    // once and then every 5*1000 = 5000 ms, waking the device if needed. The
                    // password path calls startService once instead.
                    alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 5*1000, pendingIntent);
                    MainActivity.REFRESH_USER_STATUS = true;
                    MainActivity.REFRCH_HOME = true;
                    MainActivity.REFRCH_FOLLOW = true;
                    MainActivity.REFRCH_ME = true;
                    MainActivity.REFRCH_FOUND = true;
                    WholeService.time = System.currentTimeMillis();
                    WholeService.showDialog = true;
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {//否则表示登录失败，显示message中的error信息
                WholeService.time = System.currentTimeMillis();
                WholeService.showDialog = true;
                // The error text is read from the "error" key of a nested "message" object inside
                // the response message.
                Toast.makeText(LoginActivity.this, response.getMessage().optJSONObject("message").optString("error"), Toast.LENGTH_LONG).show();
            }

        } else if (requestType == RequestData.LOGIN) {
            // Password login success follows the WeChat success steps, except that WholeService is
            // started directly rather than on an alarm.
            if (response.getResult() == 200) {
                JSONObject jsonObject = response.getMessage();
                try {
                    AppContext.TOKEN = jsonObject.optString("token");
                    UserInfo userInfo = new UserInfo();
                    JSONObject userObj = jsonObject.getJSONObject("user");
                    userInfo.setUserToken(jsonObject.optString("token"));
                    userInfo.setUserId(userObj.optInt("id"));
                    userInfo.setUserHead(userObj.optString("full_avatar_url"));
                    userInfo.setUserName(userObj.optString("nickname"));
                    userInfo.setBindWX(userObj.getBoolean("bind_wx"));
                    userInfo.setUserPhone(etMobileoruser.getText().toString());
                    userInfo.setPassword(login_password.getText().toString());
                    UserInfo.setCurUserInfo(LoginActivity.this, userInfo);
                    MainActivity.REFRESH_USER_STATUS = true;
                    Intent it = new Intent();
                    it.putExtra("tag", 1);
                    Intent serviceIntents = new Intent(LoginActivity.this, WholeService.class);
                    startService(serviceIntents);
                    MainActivity.REFRCH_HOME = true;
                    MainActivity.REFRCH_ME = true;
                    MainActivity.REFRCH_FOLLOW = true;
                    MainActivity.REFRCH_FOUND = true;
                    WholeService.time = System.currentTimeMillis();
                    WholeService.showDialog = true;
                    // finish() only schedules the activity's end, so the code after this try block
                    // still runs. The success flag and both broadcasts go out even if parsing
                    // threw.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppContext.LOGIN_SUCCESS = true;
                Intent intent = new Intent();
                // Broadcasts the actions "FoundAction" and then "TOKEN" so that receivers
                // elsewhere can react to the new login.
                intent.setAction("FoundAction");
                sendBroadcast(intent);
                Intent ite = new Intent();
                ite.setAction("TOKEN");
                sendBroadcast(ite);
                MobclickAgent.onEvent(LoginActivity.this, "70000");//login
            } else {
                WholeService.time = System.currentTimeMillis();
                WholeService.showDialog = true;
                Toast.makeText(LoginActivity.this, response.getMessage().optJSONObject("message").optString("error"), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void requestError(int requestType, ResponseData response) {
        super.requestError(requestType, response);
    }


    /**
     * 微信平台配置
     */
    private void addWXPlatform() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        // Registering the handler is what lets doOauthVerify in weixinLogin target
        // SHARE_MEDIA.WEIXIN.
        wxHandler.addToSocialSDK();
    }

    @InjectView(R.id.weixin_login)
    TextView weixin_login;

    @OnClick(R.id.weixin_login)
    public void weixinLogin() {

        // Stays disabled until the flow ends, so another tap cannot start a second authorization;
        // onCancel and the profile callback re-enable it.
        weixin_login.setEnabled(false);
        // 授权
        mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                // Authorization alone does not provide the openid; the profile request that
                // follows supplies it for the server call.
                mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {

                        // Only a status of 200 with a non-null map sends WX_LOGIN. Any other
                        // status is shown in a toast, e.g. status 40 gives "发生错误：40".
                        if (status == 200 && info != null) {
                            StringBuilder sb = new StringBuilder();
                            Set<String> keys = info.keySet();
                            for (String key : keys) {
                                sb.append(key + "=" + info.get(key).toString() + "\r\n");
                            }
                            openid = info.get("openid").toString();
                            // unionid becomes "" when the profile has none, so getWXLogin receives
                            // a string in both cases.
                            unionid = info.get("unionid") == null ? "" : info.get("unionid").toString();
                            WholeService.showDialog = false;
                            requestGet(RequestData.WX_LOGIN, RequestData.getWXLogin(openid, unionid), true);
                        } else {
                            Toast.makeText(LoginActivity.this, "发生错误：" + status, Toast.LENGTH_SHORT).show();
                        }
                        // The button is re-enabled after either outcome, even though WX_LOGIN may
                        // still be pending.
                        weixin_login.setEnabled(true);
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                weixin_login.setEnabled(true);
                Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
