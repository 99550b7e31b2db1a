/*
 * Shows a start button. A saved user goes to MainActivity, anyone else to UnLoginActivity.
 */
package cn.syveria.syveria.activity;

import android.content.Intent;
import android.view.View;

import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.UserInfo;

/**
 * 首次启动（或新版本首次启动）的引导页，之后进入游客页或主页
 */
public class LoadingActivity extends BaseActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_loading;
	}

	@Override
	protected void initView() {
		findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any saved user counts, whatever its token state.
				if (UserInfo.getCurUserInfo(LoadingActivity.this) != null) {
					startActivity(new Intent(LoadingActivity.this, MainActivity.class));
				} else {
					startActivity(new Intent(LoadingActivity.this, UnLoginActivity.class));
				}
				// The slide animation must follow startActivity to apply to this transition.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				// Finishing removes the guide from the back stack.
				finish();
			}
		});
	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void initData() {
	}
}
