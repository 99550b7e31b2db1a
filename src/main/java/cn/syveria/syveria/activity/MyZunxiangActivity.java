/*
 * Menu screen for the exclusive services, with two rows that open the lecturer list or the
 * advisory product list. initTitle sends clicks on the back button and both rows to onClick, which
 * finishes the activity or starts the chosen screen. Opening either list also records an analytics
 * event.
 */
package cn.syveria.syveria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.TitleBarView;

import com.umeng.analytics.MobclickAgent;

/**
 * @Description:我的尊享服务界面
 */
public class MyZunxiangActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.back_btn)
	LinearLayout backBtn;
	@InjectView(R.id.title_bar)
	TitleBarView titleBar;
	@InjectView(R.id.zhuanshu)
	LinearLayout zhuanshu;
	@InjectView(R.id.tougu)
	LinearLayout tougu;

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_zunxiang;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initTitle() {
		backBtn.setOnClickListener(this);
		// Both entry rows share this activity's click handler, which tells them apart by view id.
		zhuanshu.setOnClickListener(this);
		tougu.setOnClickListener(this);
		titleBar.setTitle("尊享服务");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.zhuanshu:
			Intent intentZhuanshu = new Intent(MyZunxiangActivity.this,
					MyZhuanshuActivity.class);
			startActivity(intentZhuanshu);
			// Logs the event through the Umeng MobclickAgent after the lecturer screen has been
			// started.
			MobclickAgent.onEvent(this, "40004");
			break;
		case R.id.tougu:
			Intent intentTougu = new Intent(MyZunxiangActivity.this,
					MyTouguActivity.class);
			startActivity(intentTougu);
			// Logs the event in the same way once the advisory product screen has been started.
			MobclickAgent.onEvent(this, "40005");
			break;
		default:
			break;
		}
	}

}
