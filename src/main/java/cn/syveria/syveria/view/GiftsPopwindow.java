/*
 * Bottom popup that lets the user pick a gift from a grid, tap it repeatedly to raise a count, and
 * send it. Tapping a grid item records selectedPosition and restarts a 500 ms pulse animation on
 * tv_num. The animation's start callback is where num is increased and checked against the gift's
 * limits. The send button then reads selectedPosition and num: type 0 gifts are broadcast with
 * action PLAYGIFT and their usable count lowered in the shared list, while type 1 gifts open
 * GiftsPayActivity with a GiftsPayBean. The list passed in is the adapter's list too, so edits to
 * it show after notifyDataSetChanged.
 */
package cn.syveria.syveria.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.GiftsPayActivity;
import cn.syveria.syveria.adapter.GiftsAdapter;
import cn.syveria.syveria.bean.GiftsBean;
import cn.syveria.syveria.bean.GiftsPayBean;

import java.util.List;

public class GiftsPopwindow extends PopupWindow {
	private Activity context;
	private View view;
	private GridView gridview;
	private GiftsAdapter adapter;
	private TextView tv_num;
	// 点击选中项
	private int selectedPosition;
	// 赠送礼物数量
	private int num = 1;
	// 上一次选中项
	private int lastClickedPosition = -1;
	private Button but;
	/**
	 * Set by any grid tap; the send button refuses with a toast until it is true, and only the
	 * type 1 send path resets it.
	 */
	private boolean isGift = false;
	private List<GiftsBean> list;
	/**
	 * Filled on a background thread when a different type 0 gift is tapped, then sent as an extra
	 * in the PLAYGIFT broadcast.
	 */
	private Bitmap bitMBitmap;
	/**
	 * Created at the end of the constructor; every count change happens in its onAnimationStart
	 * callback.
	 */
	private  ObjectAnimator animator;
	@SuppressWarnings("deprecation")
	public GiftsPopwindow(final Activity context,final List<GiftsBean> list, final int id) {
		super(context);
		this.list = list;
		this.context = context;
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.gifts_pupwindow, null);
		RelativeLayout blank = (RelativeLayout) view.findViewById(R.id.pop_blank);
		gridview = (GridView) view.findViewById(R.id.grid);
		but = (Button) view.findViewById(R.id.bottom);
		tv_num = (TextView) view.findViewById(R.id.pop_tv_num);
		tv_num.getPaint().setFakeBoldText(true);
		
		adapter = new GiftsAdapter(context, list);
		gridview.setAdapter(adapter);
		// With four gifts or fewer the grid is shrunk to 110 dp; at density 2.0 that is 110 × 2 +
		// 0.5 = 220.5, truncated to 220 px.
		if (list.size() <= 4) {
			ViewGroup.LayoutParams layoutParams = gridview.getLayoutParams();
			layoutParams.height = dip2px(context, 110f);
			gridview.setLayoutParams(layoutParams);
		}
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				// Only rows on screen are children, so child i maps to adapter position
				// getFirstVisiblePosition() + i; the tapped row is darkened and every other
				// visible row set back to white.
				for (int i = 0; i < parent.getChildCount(); i++) {
					View v = parent.getChildAt(i);
					if (position == parent.getFirstVisiblePosition() + i) {
						view.setBackgroundResource(R.color.background_dark);
						selectedPosition = position;
					} else {
						v.setBackgroundResource(R.color.white);
					}
				}
				isGift = true;
				// Type 0 gifts are limited by the usable count the user owns; with 0 the toast
				// warns here and the animation's start callback ends the pulse without counting.
				if(list.get(selectedPosition).getType_id() == 0 ){
					if(list.get(selectedPosition).getUsable_virtual_prize_num() == 0){
							Toast.makeText(context, "您还没有神秘礼物，可以通过积分抽奖获取",
									Toast.LENGTH_SHORT).show();
					}
					// Choosing another gift resets num to 0 and cancels the running pulse, so the
					// start below counts from 1 for the new gift.
					if (lastClickedPosition != position) {
						num = 0;
						animator.cancel();
						new Thread(new Runnable() {
							@Override
							public void run() {
								// 获取播放成功的图片
								bitMBitmap = GiftsPayActivity.getBitMBitmap(list.get(position).getSuccess_img());
							}
						}).start();
					}
					// Taps on the same gift made while the 500ms animation is still running add
					// nothing to the count; a different gift cancels it above and starts afresh.
					if(!animator.isRunning()){
						animator.start();
					}
					lastClickedPosition = position;
					adapter.clearSelection(position,num);
					adapter.notifyDataSetChanged();
				}else{
					// Other types take the same reset-and-pulse path but load no success image.
					if (lastClickedPosition != position) {
						num = 0;
						animator.cancel();
					}
					if(!animator.isRunning()){
						animator.start();
					}
					lastClickedPosition = position;
					adapter.clearSelection(position,num);
					adapter.notifyDataSetChanged();
					
				}
				
			}
		});
		but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isGift) {
					// Type 0 is only sent while the user still owns at least one; the broadcast
					// carries the gift id, the id given to the constructor, the count and the
					// preloaded image.
					if(list.get(selectedPosition).getType_id() == 0 ){
						if(list.get(selectedPosition).getUsable_virtual_prize_num()> 0 ){
							Intent intent = new Intent();
							intent.setAction("PLAYGIFT");
							intent.putExtra("giftid", list.get(selectedPosition).getId());
							intent.putExtra("feedid", id);
							intent.putExtra("amount", num);
							intent.putExtra("bitMBitmap", bitMBitmap);
							context.sendBroadcast(intent);
							
							// The list entry is replaced by a copy whose usable count is reduced
							// by num, e.g. 5 owned and 2 sent leaves 3, so later counting is
							// checked against the new stock.
							GiftsBean giftsBean = new GiftsBean();
							giftsBean.setId(list.get(selectedPosition).getId());
							giftsBean.setName(list.get(selectedPosition).getName());
							giftsBean.setPrice(list.get(selectedPosition).getPrice());
							giftsBean.setImg(list.get(selectedPosition).getImg());
							giftsBean.setSuccess_img(list.get(selectedPosition).getSuccess_img());
							giftsBean.setType_id(list.get(selectedPosition).getType_id());
							giftsBean.setMax_num(list.get(selectedPosition).getMax_num());
							giftsBean.setUsable_virtual_prize_num(list.get(selectedPosition).getUsable_virtual_prize_num()-num);
							list.set(selectedPosition, giftsBean);
							adapter.notifyDataSetChanged();
							dismiss();
						}else {
							Toast.makeText(context, "您还没有神秘礼物，可以通过积分抽奖获取",
									Toast.LENGTH_SHORT).show();
						}
	
					}else if(list.get(selectedPosition).getType_id() == 1){
						GiftsPayBean giftsPayBean = new GiftsPayBean();
						giftsPayBean.setAmount(num);
						giftsPayBean.setGift_id(list.get(selectedPosition).getId());
						giftsPayBean.setLecturer_id(id);
						String s = list.get(selectedPosition).getPrice();
						// The price is cut at its last dot before parsing, so "12.50" becomes 12;
						// a remainder that is not a whole number makes Integer.valueOf throw.
						if(s.contains(".")){
							s =s.substring(0,s.lastIndexOf('.'));
						}
						giftsPayBean.setPrice(Integer.valueOf(s));
						giftsPayBean.setSuccess_img(list.get(selectedPosition).getSuccess_img());
						Intent it = new Intent(context,GiftsPayActivity.class);
						it.putExtra("gpb", giftsPayBean);
						it.putExtra("num", num);
						it.putExtra("result", 2);
						context.startActivity(it);
						dismiss();
						isGift = false;
					}
				} else {
					Toast.makeText(context, "请选择礼物！", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		blank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		view.startAnimation(AnimationUtils.loadAnimation(context,R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.ll_pop);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_bottom_in));
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// An alpha 0 colour keeps the window itself transparent, so only the inflated layout is
		// drawn.
		setBackgroundDrawable(new ColorDrawable(0x0000000));
		//礼物个数展示动画
		PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha",1f,0f,1f);
		PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX",0.5f,1f,0.6f,1f,0.8f);
		PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.5f,1f,0.6f,1.f, 0.8f);
		   animator = ObjectAnimator.ofPropertyValuesHolder(tv_num, pvhAlpha, pvhScaleX,pvhScaleY).setDuration(500);
		animator.setRepeatCount(0);
		animator.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
						tv_num.setVisibility(View.VISIBLE);
						if(list.get(selectedPosition).getType_id() == 0 ){
							if(list.get(selectedPosition).getUsable_virtual_prize_num() == 0){
								animator.end();
							}else{
								if(num >= list.get(selectedPosition).getUsable_virtual_prize_num()){
									Toast.makeText(context, "已超出您拥有的礼物数",Toast.LENGTH_SHORT).show();
									animator.end();
								}else{
									if(num< list.get(selectedPosition).getMax_num()){
										num++;
										tv_num.setText("x"+ num);
									}else{
										Toast.makeText(context, "礼物最多送"+list.get(selectedPosition).getMax_num()+"个",Toast.LENGTH_SHORT).show();
										animator.end();
									}
								}
							}
							
							
						}else{
							if(num< list.get(selectedPosition).getMax_num()){
								num++;
								tv_num.setText("x"+ num);
							}else{
								Toast.makeText(context, "礼物最多送"+list.get(selectedPosition).getMax_num()+"个",Toast.LENGTH_SHORT).show();
								animator.end();
							}
							
						}
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						tv_num.setVisibility(View.INVISIBLE);
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
						
						
					}
				});
	}

	@Override
	public void setContentView(View contentView) {
		super.setContentView(contentView);
	}

	/**
	 * Ignores drop-down placement and shows at the bottom of parent's window; update() applies the
	 * focus and outside-touch flags that are set after showing.
	 */
	@Override
	public void showAsDropDown(View parent) {
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// 使其聚集
		setFocusable(true);
		// 设置允许在外点击消失
		setOutsideTouchable(true);
		// 刷新状态
		this.update();
	}

	/**
	 * 将dp转换成px
	 */
	public static int dip2px(Context context, float dpVale) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpVale * scale + 0.5f);
	}
}
