package cn.syveria.syveria.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.syveria.syveria.util.Util;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's pay callback. The pay result goes out as the broadcasts "Pay" (PayActivity) and
 * "GiftsPay" (GiftsPayActivity) with int extra "result" = errCode (0 paid, -1 error, -2 cancelled,
 * -4 refused); only the screen that is paying listens. Shows nothing and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Util.debug("====微信支付返回======" + resp.errCode);
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			sendBroadcast(new Intent("Pay").putExtra("result", resp.errCode));
			sendBroadcast(new Intent("GiftsPay").putExtra("result", resp.errCode));
		}
		finish();
	}
}
