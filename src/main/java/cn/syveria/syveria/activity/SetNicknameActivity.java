/*
 * Last registration step. It takes a nickname, asks the server to check it, and then registers
 * either by phone or through WeChat. On success it stores the returned user and starts a repeating
 * alarm for WholeService. `onCreate` reads the `UserRegistBean` and an optional openid and
 * unionid. `onClick` sends CHECK_NICKNAME, and `requestSuccess` answers that by sending REGIST
 * when openid is blank or WX_REGIST otherwise. The registration reply then saves the session and
 * closes the screen. The submit button stays disabled while this chain is pending and is
 * re-enabled when it fails, errors, or a registration reply arrives.
 */
package cn.syveria.syveria.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNicknameActivity extends BaseActivity implements
        View.OnClickListener {

    @InjectView(R.id.back_btn)
    LinearLayout backBtn;
    @InjectView(R.id.submit_btn)
    Button submitBtn;
    @InjectView(R.id.et_nickname)
    EditText etNickname;
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;

    /**
     * After `onClick` this holds the URL-encoded text. The nickname-check handler overwrites it
     * with the raw field text.
     */
    String nicknameStr;

    String invite_code;
    String captcha;
    String mobile;
    String password;
    UserRegistBean userRegistBean;
    /**
     * `onCreate` replaces this default with the intent extra, which is null when the caller did
     * not pass one.
     */
    private String openid = "";
    private String unionid = "";
    /**
     * Used only in `onDestroy` to remove the WeChat authorization.
     */
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_nickname;
    }

    @Override
    protected void initView() {
        backBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        titleBar.setTitle("设置昵称");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void requestSuccess(int requestType, ResponseData data) {
        super.requestSuccess(requestType, data);
        if (requestType == RequestData.REGIST || requestType == RequestData.WX_REGIST) {
            // Re-enabled before the result is inspected, so the user can retry after either
            // outcome.
            submitBtn.setEnabled(true);
            if (data.getResult() == 200) {
                JSONObject m_json = data.getMessage();
                try {
                    AppContext.TOKEN = m_json.optString("token");
                    UserInfo m_userInfo = new UserInfo();
                    // `getJSONObject` here and `getBoolean` below throw if the key is missing. The
                    // catch then only prints the trace, so nothing is saved, no alarm is set and
                    // the screen stays open.
                    JSONObject m_userJsoObject = m_json.getJSONObject("user");

                    m_userInfo.setUserToken(m_json.optString("token"));
                    m_userInfo.setUserId(m_userJsoObject.optInt("id"));
                    // Phone and password come from the earlier steps' bean, not from the response.
                    m_userInfo.setUserPhone(mobile);
                    m_userInfo.setPassword(password);
                    m_userInfo.setUserHead(m_userJsoObject
                            .optString("full_avatar_url"));
                    m_userInfo.setUserName(m_userJsoObject.optString("nickname"));
                    m_userInfo.setBindWX(m_userJsoObject.getBoolean("bind_wx"));

                    UserInfo.setCurUserInfo(SetNicknameActivity.this, m_userInfo);

                    // Static flags read by MainActivity to refresh its status and tabs.
                    MainActivity.REFRESH_USER_STATUS = true;
                    MainActivity.REFRCH_HOME = true;
                    MainActivity.REFRCH_FOLLOW = true;
                    MainActivity.REFRCH_ME = true;

                    Intent m_alarmIntent = new Intent(this, WholeService.class);

                    // Request code 51 with `FLAG_CANCEL_CURRENT` cancels any existing matching
                    // PendingIntent before this one is created.
                    PendingIntent pendingIntent = PendingIntent.getService(this, 51,
                            m_alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    // The first run fires immediately on wall-clock time and wakes the device.
                    AlarmManager m_alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

                    // 每隔5秒轮询一次
                    m_alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis(), 5 * 1000, pendingIntent);
                    // A WeChat registration skips the completion screen and only finishes.
                    if (requestType == RequestData.REGIST) {
                        // 注册成功，跳转到注册完成界面
                        startActivity(new Intent(this, RegisterFinshActivity.class));
                    }
                    // `showDialog` is set false when a registration request is sent and back to
                    // true once it answers. `time` marks that moment.
                    WholeService.time = System.currentTimeMillis();
                    WholeService.showDialog = true;
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                WholeService.time = System.currentTimeMillis();
                WholeService.showDialog = true;
                // The error text is read from the "error" field of the nested "message" object.
                ToastUtils.makeTextShort(SetNicknameActivity.this, data.getMessage()
                        .optJSONObject("message").optString("error"));
            }
        } else if (requestType == RequestData.CHECK_NICKNAME) {
            if (data.getResult() == 200) {
                // The text is re-read raw because the stored value was URL-encoded. For example,
                // "a b" was checked as "a+b" but registers as "a b".
                nicknameStr = etNickname.getText().toString();

                // A blank openid selects phone registration with captcha and password. Otherwise
                // the WeChat ids are sent.
                if (Util.isBlank(openid)) {
                    RequestData requestData = RequestData.getRegist(mobile, password,
                            captcha, nicknameStr, invite_code);
                    WholeService.time = System.currentTimeMillis();
                    WholeService.showDialog = false;
                    requestPost(RequestData.REGIST,
                            requestData);

                    if (invite_code == null) {
                        invite_code = "";
                    }
                } else {
                    RequestData requestData = RequestData.getWXRegist(openid, nicknameStr,
                            mobile, invite_code, unionid);
                    WholeService.time = System.currentTimeMillis();
                    WholeService.showDialog = false;
                    requestPost(RequestData.WX_REGIST,
                            requestData);

                    if (invite_code == null) {
                        invite_code = "";
                    }
                }
            } else {
                // The check failed, so no registration follows. The button is re-enabled here and
                // the server's error is shown.
                submitBtn.setEnabled(true);
                ToastUtils.makeTextShort(SetNicknameActivity.this, data.getMessage()
                        .optJSONObject("message").optString("error"));
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean must be present, since its fields are read immediately. Password and captcha
        // come from the earlier steps.
        userRegistBean = (UserRegistBean) getIntent().getParcelableExtra(
                "UserRegistInfo");
        invite_code = userRegistBean.getInvite_code();
        captcha = userRegistBean.getCaptcha();
        mobile = userRegistBean.getMobile();
        password = userRegistBean.getPassword();
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.submit_btn:
                nicknameStr = etNickname.getText().toString();
                // A blank nickname stops before any request, leaving the button enabled.
                if (Util.isBlank(nicknameStr)) {
                    ToastUtils.makeTextShort(SetNicknameActivity.this, "请输入昵称");
                    return;
                }
                try {
                    // Encoding lets the nickname go into the query string. For example, "a b"
                    // becomes "a+b".
                    nicknameStr = URLEncoder.encode(nicknameStr, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Only the `setEnabled` call is conditional. The check request is sent even when
                // the flag is false, and the button stays enabled then.
                if (Util.networkAvailable)
                    submitBtn.setEnabled(false);
                requestGet(RequestData.CHECK_NICKNAME,
                        RequestData.checkNickname() + "nickname=" + nicknameStr, true);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Authorization is removed only on the WeChat path. A 200 status only logs.
        if (!Util.isBlank(openid)) {
            mController.deleteOauth(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(int status, SocializeEntity socializeEntity) {

                    if (status == 200) {
                        Util.debug("");
                    }
                }
            });
        }
        super.onDestroy();
    }

    @Override
    public void requestError(int requestType, ResponseData data) {
        // Any failed request, whether the nickname check or registration, makes the button usable
        // again before the base handler runs.
        submitBtn.setEnabled(true);
        super.requestError(requestType, data);
    }
}
