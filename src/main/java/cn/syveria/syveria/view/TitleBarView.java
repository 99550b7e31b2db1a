/*
 * Builds a fixed title bar in code, with a clickable back area carrying the id back_btn on the
 * left and a single-line white title centered in the whole bar. Callers set the text with setTitle
 * and attach the back action through getBackBtn.
 */
package cn.syveria.syveria.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syveria.syveria.R;

/**
 * 标题栏: a "返回" button (id back_btn) on the left and the title in the middle, built in code.
 */
public class TitleBarView extends RelativeLayout {

	private LinearLayout mBackBtn;
	private TextView mTitle;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The density is cast to int, so fractional densities round down: at 2.75 the padding
		// becomes 24 px and the bar 96 px tall.
		int dp = (int) context.getResources().getDisplayMetrics().density;
		setBackgroundColor(getResources().getColor(R.color.title_bg));

		mBackBtn = new LinearLayout(context);
		mBackBtn.setId(R.id.back_btn);
		mBackBtn.setGravity(Gravity.CENTER_VERTICAL);
		mBackBtn.setPadding(12 * dp, 0, 12 * dp, 0);
		mBackBtn.setClickable(true);
		TextView back = new TextView(context);
		back.setText("返回");
		back.setTextColor(Color.WHITE);
		back.setTextSize(16);
		mBackBtn.addView(back);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, 48 * dp);
		lp.addRule(ALIGN_PARENT_LEFT);
		addView(mBackBtn, lp);

		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setTextSize(18);
		mTitle.setSingleLine(true);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centering in the parent rather than beside the button keeps the title in the middle of
		// the bar whatever the button's width.
		lp.addRule(CENTER_IN_PARENT);
		addView(mTitle, lp);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public LinearLayout getBackBtn() {
		return mBackBtn;
	}
}
