/*
 * Three-step password recovery flow, where each step is a panel that is shown or hidden.
 * llFindZero takes the phone number and verification code, llFindmimaOne takes the new password
 * twice, and llFindmimaTwo confirms success. Tapping "get code" posts a SEND_YZM_OLD request, and
 * a 200 reply starts a 120-second countdown thread that locks the button. submit_btn sends a
 * CHECK_YZM GET request, and a 200 reply reveals the password panel. submit_btn1 sends its own PUT
 * request through a Volley queue, and a success reply reveals the final panel. submit_btn2 opens
 * login, prefilled from saved preferences when both saved values are present.
 */
package cn.syveria.syveria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.util.SharePreferenceHelp;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The title bar's back button is wired to this activity's onClick in initTitle.
     */
    @InjectView(R.id.title_bar)
    public TitleBarView titleBra;

    // 找回密码
    @InjectView(R.id.ll_findmima_zero)
    LinearLayout llFindZero;
    @InjectView(R.id.ll_findmima_one)
    LinearLayout llFindmimaOne;
    @InjectView(R.id.ll_findmima_two)
    LinearLayout llFindmimaTwo;
    @InjectView(R.id.submit_btn)
    Button submit_btn;
    @InjectView(R.id.submit_btn1)
    Button submitBtn1;
    @InjectView(R.id.submit_btn2)
    Button submitBtn2;
    @InjectView(R.id.ll_getYzm)
    TextView llGetYzm;

    @InjectView(R.id.et_mobile)
    EditText etMobile;
    @InjectView(R.id.et_yzm)
    EditText etYzm;
    @InjectView(R.id.one_password)
    EditText onePassword;
    @InjectView(R.id.two_password)
    EditText twoPassword;

    ImageView img_yz1;
    ImageView img_yz2;
    /**
     * Set by the code-request and code-check clicks, and read later by getParams when the password
     * PUT is built. It therefore holds the number typed at the most recent of those clicks.
     */
    String mobileStr;
    String yzmStr;
    /**
     * A value of 120 means idle. It counts down once per second while waiting and returns to 120
     * when the countdown ends.
     */
    private int count = 120;
    /**
     * Defaults to true. A false value from the intent extras makes leaving the screen open
     * MainActivity instead of just finishing.
     */
    private boolean flag = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initView() {
        submit_btn.setOnClickListener(this);
        submitBtn1.setOnClickListener(this);
        submitBtn2.setOnClickListener(this);
        llGetYzm.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        titleBra.setTitle("找回密码");
        titleBra.getBackBtn().setOnClickListener(this);

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle without a "flag" key keeps the default of true.
            flag = bundle.getBoolean("flag", true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts on the first step. The other two panels keep whatever visibility the layout gives
        // them.
        llFindZero.setVisibility(View.VISIBLE);
    }

    /**
     * 验证码间隔时间函数
     */
    public void waitCheck() {
        // The countdown runs off the UI thread so that the one-second sleeps do not freeze the
        // screen. Label updates are posted back with runOnUiThread because views may only be
        // changed on the UI thread. For example, the first pass takes count from 120 to 119 and
        // shows "119秒后重新获取".
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (count > 0) {
                    count--;
                    ForgetActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llGetYzm.setText(count + "秒后重新获取");
                        }
                    });
                    try {
                        Thread.currentThread().sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Resetting to 120 lets the next tap pass the idle check in onClick.
                count = 120;
                ForgetActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        llGetYzm.setText("获取验证码");
                    }
                });
            }
        }).start();
    }

    @Override
    public void requestSuccess(int action, ResponseData respData) {
        super.requestSuccess(action, respData);
        if (action == RequestData.CHECK_YZM) {
            // 找回密码
            if (respData.getResult() == 200) {
                llFindZero.setVisibility(View.GONE);
                llFindmimaOne.setVisibility(View.VISIBLE);
                llFindmimaTwo.setVisibility(View.GONE);
            } else {
                ToastUtils.makeTextShort(ForgetActivity.this, "验证码错误！");
            }
        } else if (action == RequestData.SEND_YZM_OLD) {
            if (respData.getResult() == 200) {
                waitCheck();
            } else if (respData.getResult() == 431) {
                ToastUtils.makeTextShort(ForgetActivity.this, "该手机号码尚未注册，无法找回密码！");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                if (flag) {
                    finish();
                } else {
                    Intent intent1 = new Intent(this, MainActivity.class);
                    startActivity(intent1);
                    finish();
                }
                break;
            case R.id.ll_getYzm:
                // Any value from 1 to 119 means a countdown is running, so the tap is ignored. For
                // example, 5 seconds after a send, count is 115 and nothing happens.
                if (count != 120 && count != 0) {//在等待状态
                    return;
                }
                mobileStr = etMobile.getText().toString();
                yzmStr = etYzm.getText().toString();
                // This branch checks for an exactly empty string before the format check. The
                // submit branch checks for blank input instead.
                if ("".equals(mobileStr)) {
                    ToastUtils.makeTextShort(ForgetActivity.this, "请输入手机号码！");
                } else {
                    if (!Util.isMobile(mobileStr)) {
                        ToastUtils.makeTextShort(ForgetActivity.this, "手机号格式输入有误，请重新输入！");
                    } else {
                        RequestData params = null;
                        params = RequestData.sendYzm_findMm(AppContext.TOKEN, mobileStr);
                        requestPost(RequestData.SEND_YZM_OLD, params);
                    }
                }
                break;
            case R.id.submit_btn:
                mobileStr = etMobile.getText().toString();
                yzmStr = etYzm.getText().toString();
                // The order of the checks decides which single message the user sees. Missing
                // number comes first, then missing code, then a bad number format.
                if (Util.isBlank(mobileStr)) {
                    ToastUtils.makeTextShort(ForgetActivity.this, "请输入手机号码！");
                } else if (Util.isBlank(yzmStr)) {
                    ToastUtils.makeTextShort(ForgetActivity.this, "请输入验证码！");
                } else if (!Util.isMobile(mobileStr)) {
                    ToastUtils.makeTextShort(ForgetActivity.this, "手机号格式输入有误，请重新输入！");
                } else if (!Util.isBlank(yzmStr) && !Util.isBlank(mobileStr)) {
                    // The values are appended as query parameters. For example, number M and code
                    // C give getCheckYZM() followed by "mobile=M&captcha=C".
                    String url = RequestData.getCheckYZM() + "mobile=" + mobileStr + "&captcha=" + yzmStr;
                    requestGet(RequestData.CHECK_YZM, url);
                }
                break;
            case R.id.submit_btn1:
                final String oneStr = onePassword.getText().toString();
                final String twoStr = twoPassword.getText().toString();
                if(!Util.isAlphanumeric2(oneStr) && !Util.isAlphanumeric2(twoStr)){
                    ToastUtils.makeTextShort(ForgetActivity.this, "密码内禁止输入特殊字符！");
                } else if(Util.isBlank(oneStr)){
                    ToastUtils.makeTextShort(ForgetActivity.this, "请输入密码！");
                } else if(Util.isBlank(twoStr)){
                    ToastUtils.makeTextShort(ForgetActivity.this, "请再次输入密码！");
                } else if(oneStr.length() > 18 || oneStr.length() < 6){
                    ToastUtils.makeTextShort(ForgetActivity.this, "密码长度必须在6-18个字符！");
                } else if(twoStr.length() > 18 || twoStr.length() < 6){
                    ToastUtils.makeTextShort(ForgetActivity.this, "密码长度必须在6-18个字符！");
                } else if (!oneStr.equals(twoStr)) {
                    ToastUtils.makeTextShort(ForgetActivity.this, "两次输入密码不一致，请重新输入！");
                } else if (oneStr.equals(oneStr)) {
                    // A new request queue is created on each submit. The PUT goes to HOST +
                    // "users/find_password", and its form body comes from getParams below.
                    RequestQueue mQueue = Volley.newRequestQueue(ForgetActivity.this);
                    StringRequest stringRequest = new StringRequest(Request.Method.PUT,
                            RequestData.HOST + "users/find_password",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // org.json's getString turns a JSON boolean true into
                                        // "true", so both boolean and string forms match. A
                                        // missing key throws JSONException, which is caught, so
                                        // the password panel stays visible.
                                        JSONObject jsonObject = new JSONObject(response);
                                        String booleanStr = jsonObject.getString("success");
                                        if ("true".equals(booleanStr)) {
                                            llFindZero.setVisibility(View.GONE);
                                            llFindmimaOne.setVisibility(View.GONE);
                                            llFindmimaTwo.setVisibility(View.VISIBLE);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // getParams runs when the request is sent, so it reads the mobileStr
                            // field at that moment together with the captured password.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("token", AppContext.TOKEN);
                            map.put("mobile", mobileStr);
                            map.put("password", oneStr);
                            return map;
                        }
                    };
                    mQueue.add(stringRequest);
                }
                break;
            case R.id.submit_btn2:
                final SharePreferenceHelp mSp = SharePreferenceHelp.getInstance(ForgetActivity.this);
                // Reads the saved phone and password. Both must be non-blank to prefill the login
                // screen, otherwise login opens empty. This screen closes in either case.
                String phone_code = mSp.getStringValue("phone");
                String passwor = mSp.getStringValue("pass");
                if (Util.isBlank(phone_code) || Util.isBlank(passwor)) {
                    startActivity(new Intent(ForgetActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(ForgetActivity.this, LoginActivity.class)
                            .putExtra("phone", phone_code)
                            .putExtra("pass", passwor));
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the same flag rule as the title back button applies:
        // finish only, or open MainActivity and then finish.
        super.onBackPressed();
        if (flag) {
            finish();
        } else {
            Intent intent1 = new Intent(this, MainActivity.class);
            startActivity(intent1);
            finish();
        }
    }
}
