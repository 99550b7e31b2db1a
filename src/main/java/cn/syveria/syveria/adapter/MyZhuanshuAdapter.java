/*
 * Feeds a ListView owned by MyZhuanshuActivity with one row per MyZhuanshuBean, showing avatar,
 * name and remaining service time through a recycled ViewHolder. Each row carries two click
 * targets: the exchange button opens ExchangeActivity with the item's id and name, and mOther
 * opens HighterUpHome with the id. Avatar loading shares one set of image options built in the
 * constructor.
 */
package cn.syveria.syveria.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.ExchangeActivity;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.activity.MyZhuanshuActivity;
import cn.syveria.syveria.activity.PayfinshActivity;
import cn.syveria.syveria.bean.MyZhuanshuBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyZhuanshuAdapter extends BaseAdapter {
	/**
	 * This field is typed as MyZhuanshuActivity rather than Context, so only that activity can
	 * host this adapter. It also supplies the resources and starts the screens.
	 */
	private MyZhuanshuActivity context;
	private ArrayList<MyZhuanshuBean> list;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;
	
	public MyZhuanshuAdapter(MyZhuanshuActivity context, List<MyZhuanshuBean> list){
		this.context = context;
		this.list = (ArrayList<MyZhuanshuBean>) list;
		// Empty or failed avatar URLs fall back to default_photo, and recycled rows are cleared
		// before loading. Images are cached in memory and on disk and fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_photo)//发生空URI时显示图片
		.showImageOnFail(R.drawable.default_photo)     //加载失败时显示图片
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true)
		.cacheOnDisc(true)
		.cacheInMemory(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.content_my_zhuanshu, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		imageLoader.displayImage(list.get(position).getPhotoUrl(), holder.mPhoto, options);
		
		holder.mName.setText(list.get(position).getName());
		
		String strTime = list.get(position).getTime();
		// An empty time string marks the service as expired and shows it in the title_bg colour;
		// otherwise the time is prefixed with a label and shown in hui_text. The colour is set in
		// both branches because a recycled row would otherwise keep its previous colour.
		if ("".equals(strTime)) {
			holder.mTime.setText("已过期");
			holder.mTime.setTextColor(context.getResources().getColor(R.color.title_bg));
		}else {
			holder.mTime.setText("剩余服务时间：" + list.get(position).getTime());
			holder.mTime.setTextColor(context.getResources().getColor(R.color.hui_text));
		}
		
		holder.mExchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ExchangeActivity.class);
				intent.putExtra("lecturerId", list.get(position).getId());
				intent.putExtra("lecturerName", list.get(position).getName());
				// Sets the static BACK_CLASS, which is global state, to an empty string before the
				// exchange screen starts.
				PayfinshActivity.BACK_CLASS = "";
				context.startActivity(intent);
			}
		});
		
		// Both listeners are replaced on every bind, so each one reads the item at the row's
		// current position.
		holder.mOther.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HighterUpHome.class);
				intent.putExtra("id", list.get(position).getId());
				context.startActivity(intent);
				
			}
		});
		
		return convertView;
	}
	
	static class ViewHolder {
		@InjectView(R.id.zhuanshu_iv_head) CircleImageView mPhoto;
		@InjectView(R.id.zhuanshu_tv_name) TextView mName;
		@InjectView(R.id.zhuanshu_tv_time) TextView mTime;
		@InjectView(R.id.zhuanshu_tv_exchange) TextView mExchange;
		@InjectView(R.id.rl_other) RelativeLayout mOther;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
