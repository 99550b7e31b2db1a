/*
 * Builds in code a modal dialog: a dark translucent vertical box holding a ProgressBar and a white
 * TextView below it. setText fills and shows the text line, and setGone hides it. Calling setText
 * after setGone shows the line again.
 */
package cn.syveria.syveria.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.syveria.syveria.R;

/**
 * 加载中对话框: a spinner with an optional line of text, built in code.
 */
public class LoadingDialog extends Dialog {

	private TextView mText;

	public LoadingDialog(Context context) {
		super(context, R.style.loading_view);
		// 16dp in pixels: on a density 2.0 screen this is 32 px, used for the box padding and
		// halved for the gap above the text.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setPadding(pad, pad, pad, pad);
		// Alpha 0xCC over black makes the box background about 80% opaque.
		box.setBackgroundDrawable(new ColorDrawable(0xCC000000));
		box.addView(new ProgressBar(context));
		mText = new TextView(context);
		mText.setTextColor(Color.WHITE);
		mText.setPadding(0, pad / 2, 0, 0);
		box.addView(mText);
		setContentView(box);
	}

	/** Hides the text line: only the spinner shows. */
	public void setGone() {
		mText.setVisibility(View.GONE);
	}

	public void setText(String text) {
		mText.setText(text);
		mText.setVisibility(View.VISIBLE);
	}
}
