/*
 * Feeds a ListView with message rows built from a list of MyLiuyanBean. getView reuses recycled
 * rows through a ViewHolder stored as the view tag, and loads each avatar with Universal Image
 * Loader using options built once in the constructor. For each item it also formats the time, the
 * [回]/[我] marker and a badge. removeItem changes the shared list, so the caller has to call
 * notifyDataSetChanged afterwards for the list to redraw.
 */
package cn.syveria.syveria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.MyLiuyanBean;
import cn.syveria.syveria.util.Util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyLiuyanAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyLiuyanBean> list;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;
	
	public MyLiuyanAdapter(Context context, List<MyLiuyanBean> list){
		this.context = context;
		// The list is kept by reference and the cast requires the caller to pass an ArrayList,
		// otherwise it throws ClassCastException.
		this.list = (ArrayList<MyLiuyanBean>) list;
		// These options are shared by every row. Empty or failed URLs show default_photo, the view
		// is cleared before loading so a recycled row drops its previous avatar, and loaded images
		// fade in over 300 ms.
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
	
	public void removeItem(Object object){
		this.list.remove(object);
	}
   
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts for later items after removeItem.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.content_my_liuyan, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//若集合不为空
		if (list != null && list.size() > 0) {
			imageLoader.displayImage(list.get(position).getPhotoUrl(), holder.mPhoto, options);
			holder.mTitle.setText(list.get(position).getTitle());
			holder.mContent.setText(list.get(position).getContent());
			// Whenever Util.isBlank reports the time as not blank, the block below sets mTime
			// again and replaces this text.
			if (list.get(position).getTime().length() == 14) {
				holder.mTime.setText(list.get(position).getTime().substring(3));
			}else {
				holder.mTime.setText(list.get(position).getTime());
			}
			
			// The first eight characters are compared with today's date formatted as yyyy-MM-dd
			// with its first two characters dropped. On a match the row shows "今天 " plus
			// characters 9 to 13; otherwise it shows the time from index 3 on, so the time needs
			// at least 14 characters.
			if (!Util.isBlank(list.get(position).getTime())) {
				// 得到时间的前八位
				String caiTime = list.get(position).getTime().substring(0, 8).trim();
				// 得到当前系统的日期
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
				String realTime = f.format(new Date()).trim().substring(2);
				// 若相同则为今天
				if (caiTime.equals(realTime))
					holder.mTime.setText("今天 " + list.get(position).getTime().substring(9, 14));
				else {
					holder.mTime.setText(list.get(position).getTime().substring(3));
				}
			}
			
			if (list.get(position).myType) {
				holder.mType.setText("[回]");
				holder.mType.setTextColor(Color.parseColor("#DC4B4D"));
			}else {
				holder.mType.setText("[我]");
				holder.mType.setTextColor(Color.parseColor("#999999"));
			}
			
			// An identify of "0" hides the badge, and INVISIBLE rather than GONE keeps its space
			// so the row layout does not shift.
			if (list.get(position).getIdentify().equals("0")) {
				holder.tab_mes.setVisibility(View.INVISIBLE);
			}else {
				holder.tab_mes.setVisibility(View.VISIBLE);
				holder.tab_mes.setText(list.get(position).getIdentify());
			}
			
		}
		
		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.liuyan_iv_head)
		CircleImageView mPhoto;
		@InjectView(R.id.liuyan_tv_title)
		TextView mTitle;
		@InjectView(R.id.liuyan_tv_content)
		TextView mContent;
		@InjectView(R.id.liuyan_tv_time)
		TextView mTime;
		@InjectView(R.id.liuyan_tv_type)
		TextView mType;
		@InjectView(R.id.tab_mes) TextView tab_mes;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
