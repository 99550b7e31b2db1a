package cn.syveria.syveria.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * The share sheet: a bottom popup with one entry per platform. A tap lets the screen fill the share
 * content (ShareContent.set), posts the share through Umeng, and after a share that went through
 * sends the "FENXIANGJIFEN" broadcast (the feed screen then asks for the share points).
 */
public class ShareEare {
	private static final String[] NAMES = { "微信好友", "微信朋友圈", "QQ", "新浪微博" };
	private static final SHARE_MEDIA[] MEDIA = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA };

	private Activity activity;

	public ShareEare(Activity activity) {
		this.activity = activity;
	}

	public void showSharePop(View anchor, final ShareContent content) {
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setBackgroundColor(Color.WHITE);
		final PopupWindow pop = new PopupWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		for (int i = 0; i < NAMES.length; i++) {
			final SHARE_MEDIA media = MEDIA[i];
			TextView tv = new TextView(activity);
			tv.setText(NAMES[i]);
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 40, 0, 40);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pop.dismiss();
					share(media, content);
				}
			});
			ll.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		pop.setOutsideTouchable(true);
		pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	private void share(SHARE_MEDIA media, ShareContent content) {
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		content.set(mController, activity);
		mController.postShare(activity, media, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
				if (status == 200) {
					Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
					activity.sendBroadcast(new Intent("FENXIANGJIFEN"));
				} else {
					Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Fills the share content of mController for the screen that shares.
	 */
	public interface ShareContent {
		void set(UMSocialService mController, Activity activity);
	}
}
