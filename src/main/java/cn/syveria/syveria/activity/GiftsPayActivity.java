/*
 * Pays for a gift order through Alipay or WeChat and, on success, broadcasts GIFTSPAYFINSH
 * carrying a picture downloaded in the background. initData reads the GiftsPayBean and a count
 * from the launching intent and shows the total. A pay tap stores the chosen pay way in the bean
 * and posts an order request. Its reply in requestSuccess either runs the Alipay PayTask on a
 * worker thread, whose outcome comes back through mHandler, or sends a WeChat PayReq, whose
 * outcome GiftPayReceiver handles from GiftsPay broadcasts. The isFirst flag is shared by all
 * these paths and blocks a second order request until an error or result clears it.
 */
package cn.syveria.syveria.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.alipay.PayResult;
import cn.syveria.syveria.bean.GiftsPayBean;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class GiftsPayActivity extends BaseActivity implements
		View.OnClickListener {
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
	@InjectView(R.id.ImageView_gift)
	ImageView imageView;
	/** 支付宝 */
	private static final int SDK_PAY_FLAG = 1;
	/** 微信 */
	private IWXAPI api;
	/** 支付后需要显示的图片 */
	private Bitmap bitMBitmap;
	/**
	 * Address of the success picture. initData sets it from the bean, and the download thread
	 * started in onCreate reads it.
	 */
	private String url;
	private ActivityListUtil activityListUtil;
	public GiftsPayBean gpb;
	/**
	 * True while an order request or payment is in progress. onClick only requests an order while
	 * it is false, and the error and result paths set it back.
	 */
	private boolean isFirst = false;

	@Override
	public int getLayoutId() {
		return R.layout.activity_giftpay;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initTitle() {
		titleBar.setTitle("打赏支付");
		titleBar.getBackBtn().setOnClickListener(this);

	}

	@Override
	protected void initData() {
		pay_btn.setOnClickListener(this);
		checkbox_btn.setOnClickListener(this);
		checkbox_btn_wx.setOnClickListener(this);
		gpb = (GiftsPayBean) getIntent().getSerializableExtra("gpb");
		// num defaults to 0, so a missing count shows a zero total. Without a bean, nothing is
		// shown and url stays null.
		int num = getIntent().getIntExtra("num", 0);
		if (gpb != null) {
			pay_count.setText(gpb.getPrice() * num + "元");
			url = gpb.getSuccess_img();
		}

	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 初始化列表工具类并且将当前活动存入到工具类中*/
		activityListUtil = ActivityListUtil.getInstence();
		activityListUtil.addActivityToList(this);
		/* 打赏支付成功后需要显示图片的线程*/
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread because getBitMBitmap does blocking network I/O.
				// bitMBitmap stays null if the download fails, and it is read only when a success
				// broadcast is sent.
				bitMBitmap = GiftsPayActivity.getBitMBitmap(url);
			}
		}).start();
		
		// A registration failure is only logged; onDestroy guards its unregister call the same
		// way.
		try {
			IntentFilter filter = new IntentFilter("GiftsPay");
			Util.debug("====注测监听======");
			registerReceiver(receiver, filter);
		} catch (Exception e) {
			Util.debug("====注测监听eeee======" + e.toString());
		}
	}
	/**
	 * 支付回调监听广播
	 */
	private GiftPayReceiver receiver = new GiftPayReceiver();
    /**
     * 获取网络图片的方法
     * @param urlpath	图片的地址
     * @return	返回需要显示的图片
     */
	public static Bitmap getBitMBitmap(String urlpath) {
		// Any IOException from opening or reading the connection is printed and null is returned;
		// BitmapFactory also yields null for data it cannot decode.
		Bitmap map = null;
		try {
			URL url = new URL(urlpath);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream in;
			in = conn.getInputStream();
			map = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	@Override
	public void onClick(View v) {
		// The two checkboxes act as exclusive choices: checking one unchecks the other, but
		// unchecking leaves both clear, which the pay branch then rejects with a toast.
		switch (v.getId()) {
		case R.id.checkbox_btn_wx:
			// 微信支付方式
			if (checkbox_btn_wx.isChecked()) {
				checkbox_btn.setChecked(false);
			}
			break;
		case R.id.checkbox_btn:
			// 支付宝支付方式
			if (checkbox_btn.isChecked()) {
				checkbox_btn_wx.setChecked(false);
			}
			break;
		case R.id.pay_btn:
			if (!checkbox_btn.isChecked() && !checkbox_btn_wx.isChecked()) {
				// 提示选择支付方式
				ToastUtils.makeTextShort(GiftsPayActivity.this, "请选中支付方式");
			} else {
				// checkbox_btn is tested first and maps to pay way 2, and checkbox_btn_wx maps to
				// 1. gpb must be non-null here.
				if (checkbox_btn.isChecked()) {
					// 设置支付方式
					gpb.setPay_way(2);
				} else if (checkbox_btn_wx.isChecked()) {
					// 设置微信支付方式
					gpb.setPay_way(1);
				}
				// Only the first tap sends an order; later taps are ignored until isFirst is
				// cleared.
				if (!isFirst) {
					isFirst = true;
					// 获取支付订单
					requestPost(RequestData.PAY_Gifts,
							RequestData.giftPayOrder(gpb));
				}

			}
			break;
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void requestSuccess(int requestType, ResponseData response) {
		super.requestSuccess(requestType, response);
		// 判断是否是支付
		if (requestType == RequestData.PAY_Gifts) {
			// Only result codes 200 and 201 count as a created order. Any other code shows the
			// nested message.error text and re-enables paying.
			if (response.getResult() != 200 && response.getResult() != 201) {
				// 服务器出现问题
				ToastUtils.makeTextLong(
						GiftsPayActivity.this,
						response.getMessage().optJSONObject("message")
								.optString("error"));
				isFirst = false;
			} else {
				// The branch is chosen from the checkbox state when the reply arrives, not from
				// the pay way sent with the order.
				if (checkbox_btn.isChecked()) {
					// 支付宝
					sign_string = response.getMessage().optString("sign_string");
					Util.debug("签名：" + sign_string);
					// 支付宝处理
					final Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask(GiftsPayActivity.this);
							String result = alipay.pay(sign_string);
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread
					// and passes its raw result string to mHandler for the UI work.
					Thread payThread = new Thread(payRunnable);
					payThread.start();

				} else if (checkbox_btn_wx.isChecked()) {
					// 微信
					JSONObject ja = response.getMessage().optJSONObject(
							"result");
					//判断是否有错误信息
					if (ja != null && (!ja.has("retcode"))) {
						PayReq req = new PayReq();
						req.appId = ja.optString("appid");
						req.partnerId = ja.optString("partnerid");
						req.prepayId = ja.optString("prepayid");
						req.nonceStr = ja.optString("noncestr");
						req.timeStamp = ja.optString("timestamp");
						req.packageValue = ja.optString("package");
						req.sign = ja.optString("sign");
						api = WXAPIFactory.createWXAPI(this,
								ja.optString("appid"), true);
						api.sendReq(req);
					} else {
						// Reached when the result object is missing or contains retcode. A missing
						// object gives an empty message, and paying is re-enabled either way.
						String retmsg = ja != null ? ja.optString("retmsg") : "";
						Log.d("PAY_GET", "返回错误" + retmsg);
						Toast.makeText(this, "返回错误" + retmsg,
								Toast.LENGTH_SHORT).show();
						isFirst = false;
					}
				}
			}
		}
	}

	/**
	 * Set on the main thread before the pay thread starts, then read by that thread's runnable.
	 */
	private String sign_string;
	/**
	 * Created on the main thread during construction, so handleMessage runs there and may show
	 * toasts and finish the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				// Success sends the same GIFTSPAYFINSH broadcast as the WeChat path, with
				// bitMBitmap (null if the download failed or has not finished), and closes the
				// screen. Every other status leaves the screen open for another try.
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(GiftsPayActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					Intent it = new Intent();
					it.setAction("GIFTSPAYFINSH");
					it.putExtra("bitMBitmap", bitMBitmap);
					sendBroadcast(it);
					isFirst = false;
					finish();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(GiftsPayActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
						isFirst = false;
					} else {
						// 其他值判断为支付失败

						Toast.makeText(GiftsPayActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						isFirst = false;
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
	};

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver is not registered, for example when
		// registration in onCreate failed, so the exception is caught and printed.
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

	/**
	 * Handles GiftsPay broadcasts. The int extra result defaults to 2 when absent, and 2 is
	 * ignored. 0 counts as paid and, like the Alipay path, broadcasts GIFTSPAYFINSH and finishes.
	 * Every other value shows its message and re-enables paying.
	 */
	private class GiftPayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				int result = intent.getIntExtra("result", 2);
				if (result != 2) {
					if (result == 0) {
						Toast.makeText(GiftsPayActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						Intent it = new Intent();
						it.setAction("GIFTSPAYFINSH");
						it.putExtra("bitMBitmap", bitMBitmap);
						sendBroadcast(it);
						isFirst = false;
						finish();
						ToastUtils.makeTextLong(GiftsPayActivity.this, "支付成功");
					} else if (result == -2) {
						ToastUtils.makeTextLong(GiftsPayActivity.this, "已取消支付");
						isFirst = false;
					} else if (result == -4) {
						ToastUtils
								.makeTextLong(GiftsPayActivity.this, "微信支付认证失败");
						isFirst = false;
					} else if (result == -1) {
						ToastUtils.makeTextLong(GiftsPayActivity.this, "一般错误");
						isFirst = false;
					} else {
						ToastUtils.makeTextLong(GiftsPayActivity.this, "支付失败");
						isFirst = false;
					}
				}
			}
		}
	}
}
