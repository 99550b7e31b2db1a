/*
 * Lets the user pay for a product, passed in the "product" intent extra, through one of two
 * payment channels. initData shows the price and requests a product description. onClick keeps the
 * two checkboxes exclusive and posts the order. requestSuccess then either runs an Alipay PayTask
 * on a worker thread, whose result returns through mHandler, or sends a WeChat PayReq, whose
 * result arrives later as a "Pay" broadcast to GiftPayReceiver. The isFirst flag blocks repeat
 * submissions until one of these result paths clears it.
 */
package cn.syveria.syveria.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.alipay.PayResult;
import cn.syveria.syveria.bean.ProductBean;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.util.ActivityListUtil;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.TitleBarView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 描述： 支付页面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "product" extra; onClick sets its pay way, and both success paths forward it
     * to PayfinshActivity.
     */
    public ProductBean product;//产品
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;
    @InjectView(R.id.pay_btn)
    Button pay_btn;
    @InjectView(R.id.pay_count)
    TextView pay_count;
    @InjectView(R.id.checkbox_btn)
    CheckBox checkbox_btn;
    @InjectView(R.id.checkbox_btn_wx)
    CheckBox checkbox_btn_wx;
    /**
     * Created only when a WeChat order reply arrives, using the app id carried in that reply.
     */
    private IWXAPI api;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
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
        pay_btn.setOnClickListener(this);
        checkbox_btn.setOnClickListener(this);
        checkbox_btn_wx.setOnClickListener(this);
        product = (ProductBean) getIntent().getSerializableExtra("product");
        if (product != null) {
            // Price is point times number, e.g. point 30 and number 2 display "60元".
            pay_count.setText(product.getPoint() * product.getNumber() + "元");
        }
        // The reply is handled in requestSuccess under LIVE_PRODUCT_DESC, which shows or hides the
        // description block.
        requestGet(RequestData.LIVE_PRODUCT_DESC, RequestData.getLiveProductDesc(product.getId()));
    }

    private ActivityListUtil activityListUtil;
    @InjectView(R.id.ll_content)
    LinearLayout llContent;
    @InjectView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the shared list kept by ActivityListUtil, then listens for "Pay"
        // broadcasts, which carry the WeChat payment result; if registration throws, it is only
        // logged and no WeChat result reaches this screen.
        activityListUtil = ActivityListUtil.getInstence();
        activityListUtil.addActivityToList(this);// 加入到应用程序管理activity堆栈里
        try {
            IntentFilter filter = new IntentFilter("Pay");
            Util.debug("====注测监听======");
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            Util.debug("====注测监听eeee======" + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // back_btn is the title bar's back button, whose listener initTitle sets to this
            // activity.
            case R.id.back_btn:
                finish();
                break;
            // Checking one box unchecks the other, so at most one channel is selected; unchecking
            // a box leaves both clear.
            case R.id.checkbox_btn_wx:
                if (checkbox_btn_wx.isChecked()) {
                    checkbox_btn.setChecked(false);
                }
                break;
            case R.id.checkbox_btn:
                if (checkbox_btn.isChecked()) {
                    checkbox_btn_wx.setChecked(false);
                }
                break;
            case R.id.pay_btn://确定
                // The Alipay box maps to pay way 2 and the WeChat box to 1. The order is posted
                // only while isFirst is false, and the flag is set first, so further taps do
                // nothing until a result path resets it.
                if (checkbox_btn.isChecked() || checkbox_btn_wx.isChecked()) {
                    if (checkbox_btn.isChecked()) {
                        product.setPay_way(2);
                    } else if (checkbox_btn_wx.isChecked()) {
                        product.setPay_way(1);
                    }
                    if (!isFirst) {
                        isFirst = true;
                        requestPost(RequestData.PAY_ORDER, RequestData.submitPayOrder(product));
                    }
                } else {
                    ToastUtils.makeTextShort(PayActivity.this, "请选中支付方式");
                }
                break;
        }
    }


    //回调成功接口
    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);
        // The order reply counts as successful for result 200 or 201.
        if (requestType == RequestData.PAY_ORDER) {//支付订单
            if (response.getResult() == 201 || response.getResult() == 200) {
                // The channel is picked from the checkbox state when the reply arrives, not from
                // the pay way stored on the product.
                if (checkbox_btn.isChecked()) {//选中支付宝支付后
                    sign_string = response.getMessage().optString("sign_string");
                    Util.debug("签名：" + sign_string);
                    // The Alipay call runs on a new thread and returns its raw result string to
                    // mHandler as an SDK_PAY_FLAG message, so the screen changes happen on the
                    // main thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(PayActivity.this);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(sign_string);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (checkbox_btn_wx.isChecked()) {
                    JSONObject json = response.getMessage().optJSONObject("result");
                    // A reply containing "retcode" is treated as an error. Otherwise its fields
                    // are copied into a PayReq for the WeChat app, and the outcome comes back
                    // later as a "Pay" broadcast.
                    if (json != null && !json.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = json.optString("appid");
                        req.partnerId = json.optString("partnerid");
                        req.prepayId = json.optString("prepayid");
                        req.nonceStr = json.optString("noncestr");
                        req.timeStamp = json.optString("timestamp");
                        req.packageValue = json.optString("package");
                        req.sign = json.optString("sign");
                        api = WXAPIFactory.createWXAPI(this, json.optString("appid"), true);
                        api.sendReq(req);
                    } else {
                        // A missing result object gives an empty error text; clearing isFirst lets
                        // the user try again.
                        String retmsg = json == null ? "" : json.optString("retmsg");
                        Log.d("PAY_GET", "返回错误" + retmsg);
                        Toast.makeText(PayActivity.this, "返回错误" + retmsg, Toast.LENGTH_SHORT).show();
                        isFirst = false;
                    }
                }
            } else {
                // Any other result code shows the error text from message.error and releases the
                // submit lock.
                ToastUtils.makeTextLong(this, response.getMessage().optJSONObject("message").optString("error"));
                isFirst = false;
            }
        } else if (requestType == RequestData.LIVE_PRODUCT_DESC) {
            if (response.getResult() == 201 || response.getResult() == 200) {
                String content = response.getMessage().optString("live_product_desc");
                // An empty or missing description hides the whole content block.
                if ("".equals(content)) {
                    llContent.setVisibility(View.GONE);
                } else {
                    llContent.setVisibility(View.VISIBLE);
                    tvContent.setText(content);
                }
            }
        }
    }

    //handle
    private static final int SDK_PAY_FLAG = 1;
    /**
     * True from an order submit until a success, failure or cancel outcome has been handled.
     */
    private boolean isFirst = false;//防止连续点击两次
    private String sign_string; //支付宝的签名字符串

    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only resultStatus decides the branch; all three outcomes clear isFirst.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.d("zcg", resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the main screen is flagged to refresh, and PayfinshActivity
                        // opens with the same product.
                        MainActivity.REFRCH_FOLLOW = true;
                        Intent intent = new Intent(PayActivity.this, PayfinshActivity.class);
                        intent.putExtra("product", product);
                        startActivity(intent);
                        isFirst = false;
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            isFirst = false;
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            isFirst = false;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 注册微信支付返回异步通知
     */
    private GiftPayReceiver receiver = new GiftPayReceiver();

    /**
     * Reads the int extra "result". A missing extra defaults to 2, which is ignored and leaves
     * isFirst set. 0 opens the finish screen; -2, -4, -1 and any other value show cancel,
     * auth-failure, general-error or failure toasts. Every handled value clears isFirst.
     */
    private class GiftPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int result = intent.getIntExtra("result", 2);
                if (result != 2) {
                    if (result == 0) {
                        MainActivity.REFRCH_FOLLOW = true;
                        Intent it = new Intent(PayActivity.this, PayfinshActivity.class);
                        it.putExtra("product", product);
                        startActivity(it);
                        isFirst = false;
                    } else if (result == -2) {
                        ToastUtils.makeTextLong(PayActivity.this, "已取消支付");
                        isFirst = false;
                    } else if (result == -4) {
                        ToastUtils.makeTextLong(PayActivity.this, "微信支付认证失败");
                        isFirst = false;
                    } else if (result == -1) {
                        ToastUtils.makeTextLong(PayActivity.this, "一般错误");
                        isFirst = false;
                    } else {
                        ToastUtils.makeTextLong(PayActivity.this, "支付失败");
                        isFirst = false;
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Wrapped in try because unregistering a receiver that onCreate failed to register throws.
        if (receiver != null) {
            try {
                Util.debug("====注销监听======");
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
