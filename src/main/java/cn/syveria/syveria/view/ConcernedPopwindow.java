/*
 * Bottom sheet of actions for one followed lecturer. The constructor inflates the layout and wires
 * its rows: close, pin (handed to the caller's listener), unfollow, and "ask", which is kept only
 * when the lecturer is talkable. Window size and behaviour are set in whichever branch applies.
 * The overridden showAsDropDown anchors the sheet to the bottom of the screen. A touch released
 * above the content block dismisses it.
 */
package cn.syveria.syveria.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.LiuyanDetileActivity;
import cn.syveria.syveria.bean.MoreConcernedBean;
import cn.syveria.syveria.fragment.ConcernedFragment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ConcernedPopwindow extends PopupWindow {

	private ArrayList<MoreConcernedBean.LecturersEntity> list;
	private View mMenuView;
	private LinearLayout tv_zhiding, tv_tiwen, tv_quxiao, tv_guanbi;
	private Activity context;
	View viewbg;

	ConcernedFragment.HighterListAdapter adapter;

	/**
	 * lecturersEntity must not be null; the branch on isIs_talkable and the ask and unfollow
	 * handlers read it.
	 */
	public ConcernedPopwindow(final Activity context,
			final MoreConcernedBean.LecturersEntity lecturersEntity,
			final ArrayList<MoreConcernedBean.LecturersEntity> list, final int index,
			View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.concerned_popwindow, null);
		tv_zhiding = (LinearLayout) mMenuView.findViewById(R.id.tv_zhiding);
		tv_tiwen = (LinearLayout) mMenuView.findViewById(R.id.tv_tiwen);
		tv_quxiao = (LinearLayout) mMenuView.findViewById(R.id.pop_tv_quxiao);
		tv_guanbi = (LinearLayout) mMenuView.findViewById(R.id.tv_guanbi);

		viewbg = mMenuView.findViewById(R.id.viewbg);
		

		tv_guanbi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "20015");
				dismiss();
			}
		});

		// With the ask row shown, the window takes a quarter of the screen height; for example a
		// 1920 px screen gives 480 px.
		if (lecturersEntity.isIs_talkable()) {
			tv_tiwen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context,
							LiuyanDetileActivity.class)
							.putExtra("id", lecturersEntity.getId())
							.putExtra("name", lecturersEntity.getName()));
					MobclickAgent.onEvent(context, "20013");
					dismiss();
				}
			});

			// 设置弹出窗体的View
			this.setContentView(mMenuView);
			// 设置弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 获取屏幕的高度
			Display display = context.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int winHeight = size.y;
			// 设置弹出窗体的高
			this.setHeight(winHeight / 4);
			// 设置弹出窗体可点击
			this.setFocusable(true);

			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.popWindow_anim_style);

			// 设置弹出窗体的背景
			this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} else {
			// Without the ask row and its separator view, the sheet is shorter and gets a fifth of
			// the height; 1920 px gives 384 px.
			tv_tiwen.setVisibility(View.GONE);
			viewbg.setVisibility(View.GONE);

			// 设置弹出窗体的View
			this.setContentView(mMenuView);
			// 设置弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 获取屏幕的高度
			Display display = context.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int winHeight = size.y;
			// 设置弹出窗体的高
			this.setHeight(winHeight / 5);
			// 设置弹出窗体可点击
			this.setFocusable(true);

			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.popWindow_anim_style);

			// 设置弹出窗体的背景
			this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		// The pin action is left to the caller, which owns what pinning means.
		tv_zhiding.setOnClickListener(itemsOnClick);

		tv_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sheet closes at once rather than waiting for the request; success and
				// failure arrive later on the callback.
				dismiss();

				// The lecturer id and the app's current token go in the query string even though
				// the request is a POST.
				final String path = RequestData.HOST
						+ "lecturers/unfollow?token=" + AppContext.TOKEN
						+ "&lecturer_id=" + lecturersEntity.getId();
				final HttpUtils utils = new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST, path,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								// Only a successful response sends the "shuaxin" broadcast and
								// logs the event; onFailure does nothing, so no broadcast goes
								// out.
								Intent intent = new Intent();
								intent.setAction("shuaxin");
								context.sendBroadcast(intent);
								MobclickAgent.onEvent(context, "20014");
							}
						});
			}

		});

		// 触摸监听
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Both values are in mMenuView's coordinates, so a y above pop_ll's top means the
				// touch was in the transparent area over the sheet.
				int height = mMenuView.findViewById(R.id.pop_ll).getTop();
				int y = (int) event.getY();
				// Only a release dismisses, so a drag that starts above the sheet and ends on it
				// does not.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch is consumed, whether or not it dismisses.
				return true;
			}
		});
	}


	/**
	 * Ignores the anchor's position and shows the window at the bottom of the anchor's window
	 * instead. Focus and outside touch are set again after showing, and update applies them.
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
