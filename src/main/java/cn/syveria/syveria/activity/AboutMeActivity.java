package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.TextView;

import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.R;
import cn.syveria.syveria.view.TitleBarView;

/**
 * 关于我们：应用名与版本号
 */
public class AboutMeActivity extends BaseActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_about_me;
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V" + Util.paramValue.getVersionName());
	}

	@Override
	protected void initTitle() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setTitle("关于我们");
		titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
	}
}
