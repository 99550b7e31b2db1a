/*
 * Login screen for a user who is not signed in. Three of its buttons open MainActivity without
 * logging in, the register screen or the forgot-password screen; each logs an analytics event and
 * finishes this activity. login checks that both fields are non-blank and sends a GET through the
 * base activity's requestGet. The reply comes back through requestSuccess, which on result 200
 * stores the token and user info, sets static flags on MainActivity and WholeService, starts
 * WholeService and opens MainActivity.
 */
package cn.syveria.syveria.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.service.WholeService;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未登录界面
 *
 * @ClassName: UnLoginActivity
 */
public class UnLoginActivity extends BaseActivity {


    @InjectView(R.id.regist_btn)
    Button registBtn;
    @InjectView(R.id.et_mobileoruser)
    EditText etMobileoruser;
    @InjectView(R.id.unlogin_password)
    EditText unlogin_password;
    @InjectView(R.id.login_btn)
    Button loginBtn;
    @InjectView(R.id.tv_in)
    TextView tvIn;
    private String openid = "";
    private String unionid = "";
    SharePreferenceHelp mSp;
    @InjectView(R.id.unlogin_ll)
    LinearLayout linearLayout;

    /**
     * Opens MainActivity and finishes, so pressing back from there does not return to this screen.
     */
    @OnClick(R.id.tv_in)
    public void in() {
        startActivity(new Intent(UnLoginActivity.this, MainActivity.class));
        MobclickAgent.onEvent(this, "70002");
        finish();
    }

    @OnClick(R.id.login_btn)
    public void login() {
        // The account is checked before the password, so with both fields empty only the account
        // prompt is shown.
        String myetMobileoruser = etMobileoruser.getText().toString();
        if (Util.isBlank(myetMobileoruser)) {
            ToastUtils.makeTextLong(this, "请输入手机号或用户名！");
        } else {
            String myunlogin_password = unlogin_password.getText().toString();
            if (Util.isBlank(myunlogin_password)) {
                ToastUtils.makeTextLong(this, "请输入密码！");
            } else {
                // showDialog is cleared while the login is in flight; requestSuccess sets it back
                // to true on both the 200 branch and the error branch.
                WholeService.showDialog = false;
                requestGet(RequestData.LOGIN, RequestData.getLogin(myetMobileoruser, myunlogin_password), true);
            }
        }
    }

    @OnClick(R.id.regist_btn)
    public void regist() {
        // The "flag" extra is false here; since this activity finishes, leaving registration does
        // not land back on this screen.
        startActivity(new Intent(UnLoginActivity.this, RegisterActivity.class).putExtra("flag", false));
        MobclickAgent.onEvent(this, "70001");
        finish();
    }

    @OnClick(R.id.tv_forget)
    public void forget() {
        startActivity(new Intent(UnLoginActivity.this, ForgetActivity.class).putExtra("flag", false));
        MobclickAgent.onEvent(this, "70003");
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_unlogin;
    }

    @Override
    protected void initView() {
        //下划线
        tvIn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvIn.getPaint().setAntiAlias(true);
        mSp = SharePreferenceHelp.getInstance(this);
        String phone_code = mSp.getStringValue("phone");
        if (!Util.isBlank(phone_code)) {
            etMobileoruser.setText(phone_code);
        }

    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plain text input accepts a username as well as a phone number, and IME_ACTION_NEXT makes
        // the keyboard's action key move on to the next field.
        etMobileoruser.setInputType(InputType.TYPE_CLASS_TEXT);
        etMobileoruser.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Touching the background layout hides the soft keyboard; the listener returns whatever
        // hideSoftInputFromWindow reports as the touch result.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);
        // Only LOGIN replies are handled here; every other request type goes only to the base
        // class.
        if (requestType == RequestData.LOGIN) {
            if (response.getResult() == 200) {
                JSONObject jsonObject = response.getMessage();
                try {
                    MobclickAgent.onEvent(this, "70000");
                    // optString does not throw on a missing token, so AppContext.TOKEN is set
                    // before any of the stricter reads below.
                    AppContext.TOKEN = jsonObject.optString("token");
                    UserInfo userInfo = new UserInfo();
                    // getJSONObject and getBoolean throw JSONException when "user" or "bind_wx" is
                    // missing. In that case every step after the throw, including navigation, is
                    // skipped and only the stack trace is printed.
                    JSONObject userObj = jsonObject.getJSONObject("user");
                    userInfo.setUserToken(jsonObject.optString("token"));
                    userInfo.setUserId(userObj.optInt("id"));
                    userInfo.setUserHead(userObj.optString("full_avatar_url"));
                    userInfo.setUserName(userObj.optString("nickname"));
                    userInfo.setBindWX(userObj.getBoolean("bind_wx"));
                    // Phone and password are taken from the input fields, not from the response,
                    // so the stored values are exactly what the user typed.
                    userInfo.setUserPhone(etMobileoruser.getText().toString());
                    userInfo.setPassword(unlogin_password.getText().toString());
                    UserInfo.setCurUserInfo(this, userInfo);
                    MainActivity.REFRESH_USER_STATUS = true;
                    AppContext.LOGIN_SUCCESS = true;
                    new Intent().putExtra("tag", 1);
                    Intent serviceIntents = new Intent(this, WholeService.class);
                    startService(serviceIntents);
                    // Static flags on MainActivity and WholeService are set here for other code to
                    // read; WholeService.time gets the current time in milliseconds.
                    MainActivity.REFRCH_HOME = true;
                    MainActivity.REFRCH_ME = true;
                    MainActivity.REFRCH_FOLLOW = true;
                    MainActivity.REFRCH_FOUND = true;
                    WholeService.time = System.currentTimeMillis();
                    WholeService.showDialog = true;
                    startActivity(new Intent(this, MainActivity.class));
                    // Replaces the default transition for the activity just started, which is why
                    // it follows startActivity directly.
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any result other than 200 resets time and showDialog the same way as success,
                // then shows the message.error text from the response in a long toast.
                WholeService.time = System.currentTimeMillis();
                WholeService.showDialog = true;
                Toast.makeText(this, response.getMessage().optJSONObject("message").optString("error"), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void requestError(int requestType, ResponseData response) {
        super.requestError(requestType, response);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
