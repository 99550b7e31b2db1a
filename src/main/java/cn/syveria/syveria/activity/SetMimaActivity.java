/*
 * Password step of registration. It reads a password typed twice, validates it, writes it into the
 * `UserRegistBean` received under "UserRegistInfo", and passes that bean on to SetNicknameActivity
 * under the same key. `onCreate` injects the views and reads the bean. `initView` wires the title
 * bar's back button, the next button and two clear icons to this activity or to small listeners.
 * `onClick` runs the checks in a fixed order and shows a toast only for the first check that
 * fails.
 */
package cn.syveria.syveria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.UserRegistBean;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.TitleBarView;

public class SetMimaActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.next)
	Button next;
	@InjectView(R.id.back_btn)
	LinearLayout backBtn;
	@InjectView(R.id.title_bar)
	TitleBarView titleBar;
	@InjectView(R.id.et_mima_one)
	EditText etMimaOne;
	@InjectView(R.id.et_mima_two)
	EditText etMimaTwo;
	@InjectView(R.id.iv_image_one)
	ImageView ivImageOne;
	@InjectView(R.id.iv_image_two)
	ImageView ivImageTwo;

	/**
	 * Raw text of both fields, refreshed on every tap of next.
	 */
	String password1;
	String password2;
	/**
	 * Carries the earlier registration data. It is mutated here and forwarded, not rebuilt.
	 */
	UserRegistBean userRegistBean;

	@Override
	public int getLayoutId() {
		return R.layout.activity_set_mima;
	}

	@Override
	protected void initView() {

		titleBar.getBackBtn().setOnClickListener(this);
		next.setOnClickListener(this);

		// Each icon clears only its own field.
		ivImageOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etMimaOne.setText("");
			}
		});
		ivImageTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etMimaTwo.setText("");
			}
		});
	}

	@Override
	protected void initTitle() {
		titleBar.setTitle("设置密码");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs after `super.onCreate`, so the fields are null until this line.
		ButterKnife.inject(this);
		userRegistBean = getIntent().getParcelableExtra("UserRegistInfo");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.next:
				password1 = etMimaOne.getText().toString();
				password2 = etMimaTwo.getText().toString();
				// This branch fires only when neither entry passes `isAlphanumeric2`. If just one
				// entry fails, the checks continue to the branches below.
				if(!Util.isAlphanumeric2(password1) && !Util.isAlphanumeric2(password2)){
					ToastUtils.makeTextShort(this, "密码内禁止输入特殊字符！");
				}else if ("".equals(password1) && "".equals(password2)) {
					ToastUtils.makeTextShort(this, "请完善密码！");
				}else if (password1.length() < 6) {
					ToastUtils.makeTextShort(SetMimaActivity.this, "密码不能少于6位！");
				}else if (password1.length() > 18) {
					ToastUtils.makeTextShort(SetMimaActivity.this, "密码不能多于18位！");
				}else if("".equals(password2) && !"".equals(password1)){
					ToastUtils.makeTextShort(this, "请再次输入密码！");
				}else {
					// Only an exact match saves the password and moves on. `finish` removes this
					// screen, so pressing back from the nickname step does not return here.
					if (password2.equals(password1)) {
						userRegistBean.setPassword(password1);
						Intent intent = new Intent(this, SetNicknameActivity.class);
						intent.putExtra("UserRegistInfo", userRegistBean);
						startActivity(intent);
						finish();
					} else {
						ToastUtils.makeTextShort(SetMimaActivity.this, "密码输入不一致！");
					}
				}

				break;
		}
	}
}
