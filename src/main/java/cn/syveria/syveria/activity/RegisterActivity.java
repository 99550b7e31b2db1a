/*
 * Drives the phone-number registration screen: the user types a mobile number, asks for a
 * verification code, may enter an invite code, and submits. Each server reply comes back through
 * requestSuccess and is dispatched on its request type. A blank openid selects the plain path: a
 * number check, a code check, then SetMimaActivity. A non-blank openid selects the bind path: a
 * 432 reply offers to bind an existing number and sets regist, so that submit posts WX_REGIST_BIND
 * instead. That request stores the user and schedules WholeService. The count field is shared by
 * the countdown thread and onClick, and it blocks repeat code requests while a countdown runs.
 */
package cn.syveria.syveria.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.bean.UserRegistBean;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.service.WholeService;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.TitleBarView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the back button, the get-code label and the submit button, dispatched by view
 * id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.title_bar)
    public TitleBarView titleBra;

    @InjectView(R.id.submit_btn)
    Button submitBtn;

    @InjectView(R.id.et_mobile)
    EditText etMobile;

    @InjectView(R.id.et_yzm)
    EditText etYzm;

    @InjectView(R.id.et_yqm)
    EditText etYqm;

    @InjectView(R.id.tv_msg)
    TextView tvMsg;

    @InjectView(R.id.tv_yzm_time)
    TextView tvYzmTime;

    @InjectView(R.id.regist_ll)
    LinearLayout linearLayout;

    @InjectView(R.id.regist_ll1)
    LinearLayout linearLayout1;

    @InjectView(R.id.iv_image_one)
    ImageView ivImageOne;

    @InjectView(R.id.iv_image_two)
    ImageView ivImageTwo;

    /**
     * These are snapshots taken from the input fields at click time. Later response handlers use
     * them, for example mobileNumStr in the bind dialog's code request, instead of rereading the
     * EditTexts.
     */
    String mobileNumStr,yzmStr,yqmStr;

    /**
     * Both this field and unionid are overwritten in onCreate from intent extras, so they become
     * null when an extra is absent. Every check on openid goes through Util.isBlank rather than
     * comparing with the empty string.
     */
    private String openid = "";
    private String unionid = "";
    /**
     * Seconds left in the code countdown. A value of 120 means idle and 0 means just finished;
     * both accept a new request. Any value in between means a countdown is running. The countdown
     * thread writes it and onClick reads it.
     */
    private int count = 120;
    private boolean regist = false;//判断是否进行绑定过去的账号注册
    /**
     * Set by the invite-code watcher and by the CHECK_YQM reply. Lengths 1 to 3 or 5 and above set
     * it true without asking the server. So the submit warning only appears for a 4-character code
     * that the server rejected.
     */
    private boolean yaoqingma = true;//条件成立表示邀请码可用
    /**
     * Read from the "flag" extra, default true. When false, leaving through back or the back
     * button first opens MainActivity.
     */
    private boolean flag = true;
    /**
     * Shared by the bind prompt and the invite-code prompt. Each time, a new Dialog replaces the
     * reference, so the button listeners dismiss whichever dialog is currently shown.
     */
    private Dialog selectDialog;

    /**
     * Used only in onDestroy, to revoke the WEIXIN authorization.
     */
    UMSocialService mController= UMServiceFactory.getUMSocialService("com.umeng.login");
    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        titleBra.setTitle("注册");
        titleBra.getBackBtn().setOnClickListener(this);
        // afterTextChanged runs after every edit. Typing "A", "AB" and "ABC" each set yaoqingma
        // true. Typing "ABCD" stores the code and sends a CHECK_YQM GET, whose reply decides
        // yaoqingma.
        etYqm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 4) {
                    yqmStr = s.toString();
                    requestGet(RequestData.CHECK_YQM, RequestData.getCheckYQM() + "invite_code=" + s.toString());
                } else if (s.length() == 0) {
                    yaoqingma =false;//邀请码为空不做匹配验证
                } else {
                    yaoqingma = true;
                }
            }
        });
        tvYzmTime.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras; in that case flag keeps its
        // default of true.
        if (bundle != null){
            flag = bundle.getBoolean("flag",true);
        }
    }

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        // The base handling runs first, then exactly one branch is taken for the request type.
        // Each branch reads the numeric result from the response.
        super.requestSuccess(requestType, response);
        if (requestType == RequestData.CHECK_YZM_NEW) {
            // 431 means the number is already registered. 200 means a code was sent and starts the
            // countdown. Anything else shows the "error" text of the wrapped "message" object.
            if (response.getResult() == 431) {
                ToastUtils.makeTextLong(RegisterActivity.this, "您填写的号码已注册，请直接登录，或更换其他手机号码继续注册，如有问题请致电客服：010-55501234");
            } else if (response.getResult() == 200){
                waitCheck();
            } else {
                ToastUtils.makeTextShort(this, response.getMessage().optJSONObject("message").optString("error"));
            }
        }  else if (requestType == RequestData.SEND_YZM_OLD) {
            // This request is sent only from the bind dialog's OK button. A 200 reply starts the
            // same countdown as a fresh code request.
            if (response.getResult() == 200) {
                waitCheck();
            } else if (response.getResult() == 431) {
                ToastUtils.makeTextShort(RegisterActivity.this, "该手机号码尚未注册，无法找回密码！");
            }
        } else if (requestType == RequestData.CHECK_YZM_NEW_BIND) {
            // This branch handles replies on the bind path, used when openid is set. A 432 reply
            // does not send a code; it asks the user whether to bind the existing number to this
            // login.
            if (response.getResult() == 431) {
                ToastUtils.makeTextLong(RegisterActivity.this, "该手机号码已注册，请换其他手机号码，如有问题请致电客服：010-55501234");
            } else if (response.getResult() == 432){
                selectDialog = new Dialog(RegisterActivity.this, R.style.dialog);
                selectDialog.setCancelable(true);
                selectDialog.setContentView(R.layout.layout_dialog_content1);
                TextView textView02 = (TextView) selectDialog.findViewById(R.id.title01);
                textView02.setText("您输入的手机号已经注册，是否与当前微信绑定？");
                Button btn_ok = (Button) selectDialog.findViewById(R.id.button_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        // Setting regist before the code request makes every later submit post
                        // WX_REGIST_BIND instead of CHECK_YZM. Nothing in this class resets it,
                        // even if the code request fails.
                        regist=true;
                        requestPost(RequestData.SEND_YZM_OLD,RequestData.sendYzm_findMm(AppContext.TOKEN,mobileNumStr));
                    }
                });

                Button btn_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
                btn_quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();
            } else if (response.getResult() == 200){
                waitCheck();
            } else {
                ToastUtils.makeTextShort(this, response.getMessage().optJSONObject("message").optString("error"));
            }
        }else if (requestType == RequestData.CHECK_YQM) {
            // A 200 reply shows the name returned for the invite code. Any other reply shows a
            // not-found message and marks the code unusable.
            if (response.getResult() == 200) {
                tvMsg.setText("您将关注：" + response.getMessage().optString("name"));
                tvMsg.setVisibility(View.VISIBLE);
                yaoqingma = true;
            } else {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText("未找到对应高手");
                yaoqingma = false;
            }
        } else if (requestType == RequestData.WX_REGIST_BIND) {
            if (response.getResult() == 200) {
                // The token is written to AppContext before the user fields are parsed.
                // getJSONObject("user") and getBoolean("bind_wx") throw if those keys are missing.
                // In that case the catch only logs, the activity stays open, no alarm is
                // scheduled, and the token is already set. The stored phone is reread from the
                // field at reply time, not taken from mobileNumStr.
                JSONObject jsonObject = response.getMessage();
                //请求成功
                try {
                    AppContext.TOKEN = jsonObject.optString("token");
                    UserInfo userInfo = new UserInfo();
                    JSONObject user = jsonObject.getJSONObject("user");
                    userInfo.setUserToken(jsonObject.optString("token"));
                    userInfo.setUserId(user.optInt("id"));
                    userInfo.setUserHead(user.optString("full_avatar_url"));
                    userInfo.setUserName(user.optString("nickname"));
                    userInfo.setBindWX(user.getBoolean("bind_wx"));
                    userInfo.setUserPhone(etMobile.getText().toString());
                    UserInfo.setCurUserInfo(this, userInfo);
                    MainActivity.REFRESH_USER_STATUS = true;
                    //开启定时刷新判断用户状态
                    Intent intent=new Intent(this,WholeService.class);
                    // Request code 0x33 with FLAG_CANCEL_CURRENT cancels any existing matching
                    // PendingIntent before this one is created.
                    PendingIntent pendingIntent = PendingIntent.getService(this, 0x33, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager alarm= (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // The first start of WholeService is due immediately (currentTimeMillis), then
                    // it repeats every 5000 ms (1000*5) and can wake the device.
                    alarm.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(),1000*5,pendingIntent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.makeTextShort(this, response.getMessage().optJSONObject("message").optString("error"));
            }
        } else if (requestType == RequestData.CHECK_YZM) {
            // On 200, both paths build a UserRegistBean from the mobileNumStr and yqmStr snapshots
            // plus the captcha reread from its field. Blank openid goes to SetMimaActivity.
            // Otherwise it goes to SetNicknameActivity, which also receives openid and unionid.
            // finish() keeps back navigation from returning to this screen.
            if (response.getResult() == 200) {
                etYqm.getText().toString();
                if (Util.isBlank(openid)) {
                    Intent intent = new Intent(this, SetMimaActivity.class);
                    UserRegistBean userregistbean = new UserRegistBean();
                    userregistbean.setMobile(mobileNumStr);
                    userregistbean.setInvite_code(yqmStr);
                    yzmStr = etYzm.getText().toString();
                    userregistbean.setCaptcha(yzmStr);
                    intent.putExtra("UserRegistInfo", userregistbean);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, SetNicknameActivity.class);
                    UserRegistBean userregistbean = new UserRegistBean();
                    userregistbean.setMobile(mobileNumStr);
                    userregistbean.setInvite_code(yqmStr);
                    yzmStr = etYzm.getText().toString();
                    userregistbean.setCaptcha(yzmStr);
                    intent.putExtra("UserRegistInfo", userregistbean);
                    intent.putExtra("openid", openid);
                    intent.putExtra("unionid", unionid);
                    startActivity(intent);
                    finish();
                }
            } else if (response.getResult() == 431) {
                ToastUtils.makeTextShort(this, "验证码错误");
            } else {
                ToastUtils.makeTextShort(RegisterActivity.this, response.getMessage().optJSONObject("message").optString("error"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is absent, replacing the "" initial values.
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        //收起键盘
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The result of hideSoftInputFromWindow is returned as the consumed flag, so a
                // touch is consumed only when the keyboard was actually hidden.
                boolean isOpen = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                return isOpen;
            }
        });
        linearLayout1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                return isOpen;
            }
        });
        //清空输入框
        ivImageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etYzm.setText("");
            }
        });
        ivImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etYqm.setText("");
            }
        });
        //获取渠道名称
        String channelName = getChannelName(this);
        // Stores the channel globally for other code to read; it may be null.
        AppContext.channel = channelName;
    }

    /**
     * Reads the UMENG_CHANNEL entry from the application's meta-data. It returns null when ctx is
     * null, the package manager or application info is missing, there is no meta-data, the key is
     * absent, or the package is not found (that exception is only logged).
     */
    public static String getChannelName(Context ctx) {
        if (ctx == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogUtils.d("c = " + channelName);
        return channelName;
    }



    /**验证码倒计时*/
    public void waitCheck() {
        //开启线程倒计时120秒
        new Thread(new Runnable() {
            @Override
            public void run() {
                // count is decremented before each label update, so the first text shows 119. Each
                // update is posted to the UI thread and reads count when it runs there, not when
                // it was posted. After 120 one-second sleeps count reaches 0. An interrupted sleep
                // is logged and the loop goes on.
                while (count > 0) {
                    count--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvYzmTime.setText(count + "秒后重新获取");
                        }
                    });
                    try {
                        Thread.currentThread().sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Restoring 120 marks the countdown idle. Even before this line, onClick already
                // accepts a new request while count is 0.
                count = 120;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvYzmTime.setText("获取验证码");
                    }
                });
            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        // Requests started here reply asynchronously through requestSuccess, which runs the next
        // step.
        switch (v.getId()) {
            case R.id.back_btn://返回按钮
                // When flag is false, MainActivity is opened before this screen closes.
                if (flag){
                    finish();
                }else {
                    startActivity(new Intent(RegisterActivity.this,MainActivity.class));
                    finish();
                }
                break;
            case R.id.tv_yzm_time://获取验证码
                // A request is refused while a countdown runs. Example: with count at 57, clicks
                // are ignored; at 120 or 0 they go through.
                if (count != 120 && count != 0) {//在等待状态
                    return;
                }
                mobileNumStr = etMobile.getText().toString();
                if (Util.isBlank(mobileNumStr)) {
                    ToastUtils.makeTextShort(RegisterActivity.this, "请输入手机号！");
                    return;
                } else  if(!Util.isMobile(mobileNumStr)) {
                    ToastUtils.makeTextShort(RegisterActivity.this, "手机号格式不正确，请重新输入！");
                    return;
                }

                // The openid decides whether the number is checked for a plain registration or for
                // binding to the current login.
                if (Util.isBlank(openid)){
                    RequestData requestData = RequestData.checkPhoneNum(AppContext.TOKEN,mobileNumStr);
                    requestPost(RequestData.CHECK_YZM_NEW, requestData, true);
                }else{
                    RequestData requestData = RequestData.checkPhoneNumBind(AppContext.TOKEN, mobileNumStr);
                    requestPost(RequestData.CHECK_YZM_NEW_BIND, requestData, true);
                }

                break;
            case R.id.submit_btn: //注册提交
                mobileNumStr = etMobile.getText().toString();
                if (Util.isBlank(mobileNumStr)) {
                    ToastUtils.makeTextShort(RegisterActivity.this, "请输入手机号！");
                    return;
                }
                yzmStr = etYzm.getText().toString();
                if (Util.isBlank(yzmStr)) {
                    ToastUtils.makeTextShort(RegisterActivity.this, "请输入验证码！");
                    return;
                }
                yqmStr = etYqm.getText().toString();
                // The warning appears only when the invite field is non-empty and yaoqingma is
                // false. Its OK button sends the same request as the else branch, using the yzmStr
                // and mobileNumStr taken just above.
                if ((!Util.isBlank(yqmStr)) && (!yaoqingma)) {
                    selectDialog = new Dialog(RegisterActivity.this, R.style.dialog);
                    selectDialog.setCancelable(true);
                    selectDialog.setContentView(R.layout.layout_dialog_content1);
                    TextView textView02 = (TextView) selectDialog.findViewById(R.id.title01);
                    textView02.setText("没有与此邀请码对应的高手，是否要继续注册？");
                    Button btn_ok = (Button) selectDialog.findViewById(R.id.button_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectDialog.dismiss();
                            //判断是否已经注册输入账号绑定进行的网络请求
                            if (regist) {
                                RequestData requestData = RequestData.getWXRegistBind(openid, mobileNumStr, unionid, yzmStr);
                                requestPost(RequestData.WX_REGIST_BIND, requestData);
                            }else{
                                String url = RequestData.getCheckYZM() + "mobile=" + mobileNumStr + "&captcha=" + yzmStr;
                                requestGet(RequestData.CHECK_YZM, url);
                            }
                        }
                    });

                    Button btn_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
                    btn_quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectDialog.dismiss();
                        }
                    });
                    selectDialog.show();
                    return;
                }else {

                    // regist is true only after the user accepted binding in the 432 dialog.
                    // Otherwise the code is verified by a CHECK_YZM GET with the mobile and
                    // captcha appended to the URL.
                    if (regist){
                        //判断是否已经注册输入账号绑定进行的网络请求
                        yzmStr = etYzm.getText().toString();
                        RequestData requestData = RequestData.getWXRegistBind(openid, mobileNumStr, unionid, yzmStr);
                        requestPost(RequestData.WX_REGIST_BIND, requestData);
                    }else{
                        String url = RequestData.getCheckYZM() + "mobile=" + mobileNumStr + "&captcha=" +yzmStr;
                        requestGet(RequestData.CHECK_YZM, url);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * When this screen was opened with an openid, the WEIXIN authorization is revoked before the
     * base teardown. The listener only logs on a 200 status.
     */
    @Override
    protected void onDestroy() {
        //关闭授权
        if (!Util.isBlank(openid)){
            mController.deleteOauth(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener(){
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(int status, SocializeEntity socializeEntity) {
                    if (status == 200){
                        Util.debug("");
                    }
                }
            });
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the base handling, this makes the same choice as the back button: when flag is
        // false, MainActivity is opened before finishing.
        super.onBackPressed();
        if (flag){
            finish();
        }else{
            startActivity(new Intent(RegisterActivity.this, MainActivity.class));
            finish();
        }
    }
}
