/*
 * Two-row bottom sheet. The caller's listener handles the download row, and the cancel row only
 * dismisses. The window spans the full width and a sixth of the screen height, for example 320 px
 * on a 1920 px screen, with a transparent background. A touch released above the pop_layout block
 * closes it.
 */
package cn.syveria.syveria.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.syveria.syveria.R;

public class DownPhonePopwindow extends PopupWindow {

    private View mMenuView;
    private TextView tv_downphone, quxiao;

    @SuppressWarnings("deprecation")
    public DownPhonePopwindow(Activity context, View.OnClickListener itemsOnClick) {
	super(context);
	LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	mMenuView = inflater.inflate(R.layout.downphone_popwindow, null);
	tv_downphone = (TextView) mMenuView.findViewById(R.id.tv_downphone);
	quxiao = (TextView) mMenuView.findViewById(R.id.quxiao);
	quxiao.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		dismiss();
	    }
	});


	// The sheet does not dismiss itself on this row; the caller's listener decides whether to
	// close it.
	tv_downphone.setOnClickListener(itemsOnClick);

	// 设置弹出窗体的View
	this.setContentView(mMenuView);
	// 设置弹出窗体的宽
	this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	// 获取屏幕的高度
	Display display = context.getWindowManager()
		.getDefaultDisplay();
	Point size = new Point();
	display.getSize(size);
	int winHeight = size.y;
	// 设置弹出窗体的高
	this.setHeight(winHeight / 6);
	// 设置弹出窗体可点击
	this.setFocusable(true);

	// 设置弹出窗体动画效果
	this.setAnimationStyle(R.style.popWindow_anim_style);

	// 设置弹出窗体的背景
	this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	// 触摸监听
	mMenuView.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {

		// pop_layout's top and the event y are both relative to mMenuView, so the check matches
		// only touches in the empty area over the content.
		int height = mMenuView.findViewById(R.id.pop_layout)
			.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
		    if (y < height) {
			dismiss();
		    }
		}
		// Returning true consumes every touch on the root view, including ones that don't dismiss.
		return true;
	    }
	});
    }


    /**
     * Shows at the bottom of the parent's window, not below the parent as the name suggests; the
     * flags set afterwards take effect through update.
     */
    @Override
    public void showAsDropDown(View parent) {
	// 显示窗口
	showAtLocation(parent, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
	this.setFocusable(true);
	this.setOutsideTouchable(true);
	this.update();
    }
}
