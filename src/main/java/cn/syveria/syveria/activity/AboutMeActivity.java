/*
 * Shows the app name, " V" and the version name from Util.paramValue, e.g. "Name V2.0", under the
 * title 关于我们. Nothing is loaded.
 */
package cn.syveria.syveria.activity;

import android.widget.TextView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.util.Util;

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
		setTitleBar("关于我们");
	}

	@Override
	protected void initData() {
	}
}
