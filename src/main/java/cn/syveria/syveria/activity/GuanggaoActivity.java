/*
 * Shows an ad image whose URL is saved in shared preferences, with a skip countdown, then opens
 * MainActivity when a current user exists and UnLoginActivity otherwise. initData reads the
 * countdown length, click type and targets from preferences, starts the countdown thread built by
 * waitCheck, and wires the two click handlers. The thread, the click handlers and onDestroy
 * coordinate through time and isExit, so a click or a destroyed screen stops the countdown from
 * navigating as well.
 */
package cn.syveria.syveria.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.util.SharePreferenceHelp;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class GuanggaoActivity extends BaseActivity {

	@InjectView(R.id.tv_time)
	TextView tvTime;
	@InjectView(R.id.iv_guanggao)
	ImageView ivGuanggao;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private SharePreferenceHelp sp;
	/** 图片的显示配置 */
	private DisplayImageOptions options;
	/** 倒计时总数 */
	private int time;
	/** 图片的默认点击类型0 不跳转 1 跳转url 2 跳转网页 3 讲师 4 直播 */
	private int type;
	/** 图片的链接地址 */
	private String imageUrl;
	/** 如果是网页的话，跳转的网址 */
	private String webUrl;
	/** 用于传递讲师的ID或者直播的ID */
	private String lecturer;
	Thread t;
	/**
	 * Cleared in onDestroy, so a countdown still running after the screen is gone does not open
	 * the next screen.
	 */
	boolean isExit = true;

	@Override
	public int getLayoutId() {
		return R.layout.activity_guanggao;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void initData() {
		sp = SharePreferenceHelp.getInstance(this);
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.cacheOnDisc(true).cacheInMemory(true).displayer(new FadeInBitmapDisplayer(300)).build();

		// One is added because the countdown stops at 1 rather than 0. With the default 5, the
		// label starts at 6 and then shows 5, 4, 3, 2, 1, about five seconds in all.
		time = sp.getIntValue("time", 5) + 1;
		type = sp.getIntValue("type", 0);
		imageUrl = sp.getStringValue("imgUrl");
		webUrl = sp.getStringValue("webUrl");
		lecturer = sp.getStringValue("lecturer");
		imageLoader.displayImage(imageUrl, ivGuanggao,
				options);
		tvTime.setText("跳过  " + time);
		isExit = true;
		// waitCheck only builds the thread into t, so it must run before t.start().
		waitCheck();
		t.start();
		tvTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserInfo.getCurUserInfo(GuanggaoActivity.this) != null) {
					startActivity(new Intent(GuanggaoActivity.this,
							MainActivity.class));
				} else {
					startActivity(new Intent(GuanggaoActivity.this,
							UnLoginActivity.class));
				}
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				// -1 ends the countdown loop and fails its 1 == time test, so the thread does not
				// navigate a second time.
				time = -1;
				finish();
			}
		});
		ivGuanggao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Types other than 1 to 4 start nothing. For 3 and 4, lecturer must parse as an
				// int, otherwise parseInt throws before finish is reached.
				Intent intent = null;
				if (type == 1) {
					intent = new Intent(GuanggaoActivity.this,
							FoundPlayActivity.class);
					intent.putExtra("title", "活动");
					intent.putExtra("url", webUrl);
					intent.putExtra("guanggao", 1);
				} else if (type == 2) {
					intent = new Intent(Intent.ACTION_VIEW);

					intent.setData(Uri.parse(webUrl));

				} else if (type == 3) {
					intent = new Intent(GuanggaoActivity.this,
							HighterUpHome.class);
					intent.putExtra("id", Integer.parseInt(lecturer));
					intent.putExtra("guanggao", 1);
				} else if (type == 4) {
					intent = new Intent(GuanggaoActivity.this,
							ZhiboDetailsActivity.class);
					intent.putExtra("id", Integer.parseInt(lecturer));
					intent.putExtra("guanggao", 1);
				}
				if (intent != null)
					startActivity(intent);
				time = -1;
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isExit = false;
	}

	public void waitCheck() {
		t = new Thread(new Runnable() {
			public void run() {
				// Each pass decrements time, posts the new value to the UI thread and sleeps one
				// second. The loop ends when time reaches 1, or right away once a click has set it
				// to -1.
				while (time > 1) {
					time--;
					runOnUiThread(new Runnable() {
						public void run() {
							tvTime.setText("跳过  " + time);
						}
					});
					try {
						Thread.currentThread().sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// time is exactly 1 only when the countdown ran out without a click.
				if (1 == time && isExit) {
					if (UserInfo.getCurUserInfo(GuanggaoActivity.this) != null) {
						startActivity(new Intent(GuanggaoActivity.this,
								MainActivity.class));
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);
						finish();
					} else {
						startActivity(new Intent(GuanggaoActivity.this,
								UnLoginActivity.class));
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);
						finish();
					}
				}
			}
		});
	}
}
