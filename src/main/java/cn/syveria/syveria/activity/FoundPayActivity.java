/*
 * Lets the user pay an amount passed in by the launching intent through one of two channels, then
 * shows the outcome. Two checkboxes act as a mutually exclusive choice; the pay button posts an
 * order request carrying the amount and a channel code, and requestSuccess reads the server reply.
 * For Alipay it runs PayTask on a new thread and routes the result string back through mHandler to
 * the main thread; for WeChat it builds a PayReq from the reply and hands it to IWXAPI, while a
 * result extra delivered later is shown in onNewIntent.
 */
package cn.syveria.syveria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.alipay.PayResult;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.TitleBarView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class FoundPayActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.title_bar)
    TitleBarView titleBar;
    @InjectView(R.id.pay_btn)
    Button pay_btn;
    @InjectView(R.id.pay_count)
    TextView pay_count;
    private String money;
    private String url;
    @InjectView(R.id.checkbox_btn)
    CheckBox checkbox_btn;
    @InjectView(R.id.checkbox_btn_wx)
    CheckBox checkbox_btn_wx;
    @InjectView(R.id.ll_content)
    LinearLayout llContent;
    @InjectView(R.id.tv_content)
    TextView tvContent;
    /**
     * Set on each accepted pay click just before the order request is built; requestSuccess does
     * not read it and checks the boxes again instead.
     */
    private int     payWay = 1;
    /*支付选择 1微信支付 2支付宝支付*/
    private String sign_string;
    /**
     * Message code the pay thread stamps on its result so handleMessage can recognise an Alipay
     * outcome.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI api;
    /**
     * Built during construction on the main thread, so its messages are handled there; the pay
     * thread cannot show a Toast itself.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string returned by PayTask.pay into its status and
                    // result parts.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(FoundPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(FoundPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(FoundPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_new;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {
        titleBar.setTitle("选择支付方式");
        titleBar.getBackBtn().setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // A missing extra leaves money null; it is shown unchanged and passed as-is into the order
        // request.
        money = getIntent().getStringExtra("money");
        url = getIntent().getStringExtra("url");
        pay_count.setText(money);
        pay_btn.setOnClickListener(this);
        checkbox_btn.setOnClickListener(this);
        checkbox_btn_wx.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox_btn_wx:
                // Checking one box clears the other, keeping at most one checked; unchecking a box
                // leaves both clear, which the pay branch rejects with a toast.
                if (checkbox_btn_wx.isChecked()) {
                    checkbox_btn.setChecked(false);
                }
                break;
            case R.id.checkbox_btn:
                if (checkbox_btn.isChecked()) {
                    checkbox_btn_wx.setChecked(false);
                }
                break;
            case R.id.pay_btn:
                if (!checkbox_btn.isChecked() && !checkbox_btn_wx.isChecked()) {
                    ToastUtils.makeTextShort(this, "请选中支付方式");
                } else {
                    // Alipay is tested first, so it would win if both were ever checked; payWay 2
                    // is Alipay and 1 is WeChat.
                    if (checkbox_btn.isChecked()) {
                        payWay = 2;
                    } else if (checkbox_btn_wx.isChecked()) {
                        payWay = 1;
                    }
                    // The reply is handled in requestSuccess under the same request type.
                    requestPost(RequestData.PAY_GUESS_ORDER, RequestData.submitPayGuessOrder(money, payWay));
                }
                break;
            // initTitle registers the title bar's back button with this listener; a view with id
            // back_btn closes the screen.
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);
        if (requestType == RequestData.PAY_GUESS_ORDER) {
            // Both 200 and 201 count as success. The channel is then chosen from the checkboxes as
            // they are now, not from payWay, so changing the selection while the request is in
            // flight changes which SDK is started.
            if (response.getResult() == 200 || response.getResult() == 201) {
                if (checkbox_btn.isChecked()) {
                    // Kept in a field because the pay runnable reads it later on the other thread.
                    sign_string = response.getMessage().optString("sign_string");
                    Util.debug("签名：" + sign_string);
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(FoundPayActivity.this);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(sign_string);
                            // PayTask.pay blocks until the Alipay flow ends; its result is then
                            // posted as an SDK_PAY_FLAG message for handleMessage.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (checkbox_btn_wx.isChecked()) {
                    JSONObject ja = response.getMessage().optJSONObject("result");
                    // A reply carrying retcode, or no result object at all, is treated as an error
                    // and its retmsg is shown instead.
                    if (ja != null && !ja.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = ja.optString("appid");
                        req.partnerId = ja.optString("partnerid");
                        req.prepayId = ja.optString("prepayid");
                        req.nonceStr = ja.optString("noncestr");
                        req.timeStamp = ja.optString("timestamp");
                        req.packageValue = ja.optString("package");
                        req.sign = ja.optString("sign");
                        // The API object uses the app id from the same reply; sendReq only hands
                        // off to WeChat, and this method shows nothing further.
                        api = WXAPIFactory.createWXAPI(this, ja.optString("appid"));
                        api.sendReq(req);
                    } else {
                        String retmsg = ja != null ? ja.optString("retmsg") : "";
                        Log.d("PAY_GET", "返回错误" + retmsg);
                        Toast.makeText(this, "返回错误" + retmsg, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Other codes show the error text from the reply's nested message object.
                ToastUtils.makeTextLong(this, response.getMessage().optJSONObject("message").optString("error"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing extra defaults to 2, which means no payment result, so nothing is shown.
            // Otherwise 0 is success, -2 cancelled, -4 an authentication failure and any other
            // value a general failure; for example result -4 gives the long authentication-failed
            // toast.
            int result = intent.getIntExtra("result", 2);
            if (result != 2) {
                if (result == 0) {
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                } else if (result == -2) {
                    ToastUtils.makeTextLong(this, "已取消支付");
                } else if (result == -4) {
                    ToastUtils.makeTextLong(this, "微信支付认证失败");
                } else {
                    ToastUtils.makeTextLong(this, "支付失败");
                }
            }
        }
    }
}
