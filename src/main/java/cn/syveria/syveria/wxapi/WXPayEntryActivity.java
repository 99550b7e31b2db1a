package cn.syveria.syveria.wxapi;

import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat's pay callback. The pay result goes out as the broadcasts "Pay" (PayActivity) and
 * "GiftsPay" (GiftsPayActivity) with int extra "result" = errCode (0 paid, -1 error, -2 cancelled,
 * -4 refused); only the screen that is paying listens. Shows nothing and closes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			sendBroadcast(new Intent("Pay").putExtra("result", resp.errCode));
			sendBroadcast(new Intent("GiftsPay").putExtra("result", resp.errCode));
		}
		super.onResp(resp);
	}
}
