/*
 * Feeds a message list in which each entry is drawn with one of two row layouts, chosen per item
 * from its mtype flag. getViewTypeCount and getItemViewType tell the list to keep recycled rows of
 * the two kinds apart, which is what lets getView cast convertView's tag straight to the matching
 * holder. Each row shows the text, an avatar loaded by Universal Image Loader with a fade-in, and
 * a timestamp that is shortened against today's date and hidden on most rows.
 */
package cn.syveria.syveria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.LiuyanDetileBean;
import cn.syveria.syveria.util.Util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 留言详情适配器类
 * 
 */
public class LiuyanDetileAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Uses the shared ImageLoader singleton; this adapter never calls init on it, so it has to be
	 * initialised before rows are shown.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();	//Universal Loader 的初始化
	public DisplayImageOptions options;
	private ArrayList<LiuyanDetileBean> list;

	public LiuyanDetileAdapter(Context context, List<LiuyanDetileBean> list) {
		this.context = context;
		// The cast means callers must pass an ArrayList; any other List implementation fails here
		// with ClassCastException.
		this.list = (ArrayList<LiuyanDetileBean>) list;
		// 显示图片的配置，设置缓存管理器等
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_photo)	//加载url为空时显示的图片
		.showImageOnFail(R.drawable.default_photo) 		//加载出错时显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565)			//存储bitmap时的配置格式，RGB_565可以减少内存使用（相比ARGB8888）
		.resetViewBeforeLoading(true)					//在加载前重置imageView
		.cacheOnDisc(true)								//缓存到SDCard中
		.cacheInMemory(true)							//缓存到内存中
		.displayer(new FadeInBitmapDisplayer(300))		//通过代码实现淡入效果
		.build();										
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
    @Override
    public int getItemViewType(int position){
    	// mtype true selects type 1, the 'other' layout showing the lecturer avatar; false selects
    	// type 0, the 'me' layout showing the user avatar.
    	return this.list.get(position).mtype ? 1 : 0;
    }

    /**
     * 设置列表类型的数量
     */
    @Override
    public int getViewTypeCount(){
    	// Must match the two values getItemViewType returns, or a recycled row of one kind could
    	// reach the other branch and fail the holder cast.
    	return 2;
    }

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if(getItemViewType(i) == 0){
			ViewHolderMe vhMe;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.content_liuyandetile_me, null);
				vhMe = new ViewHolderMe(convertView);
				convertView.setTag(vhMe);
			} else {
				vhMe = (ViewHolderMe) convertView.getTag();
			}
			
			vhMe.mContent.setText(this.list.get(i).getContent());

			imageLoader.displayImage(list.get(i).getUser_avatar(), vhMe.mePhoto, options);

			// created_at is read as 'yyyy-MM-dd HH:mm…': characters 0–10 are the date, compared
			// with today's formatted date; a same-day item shows '今天 ' plus characters 11–16
			// (HH:mm), any other shows characters 5–16 (MM-dd HH:mm). A blank value leaves the
			// text unchanged.
			if (!Util.isBlank(list.get(i).getCreated_at())) {
				if (list.get(i).getCreated_at().substring(0, 10).trim()
						.equalsIgnoreCase(
								new SimpleDateFormat("yyyy-MM-dd")
										.format(new Date()).trim())) {
					vhMe.mTime.setText("今天 "+ list.get(i).getCreated_at().substring(11, 16));
				} else {
					
					vhMe.mTime
							.setText(list.get(i).getCreated_at().substring(5, 16));
				}
			}
			// The first row always shows its time; later rows show it only when isShowTime is
			// true. Visibility is set in both branches because a recycled row may carry either
			// state.
			if (i != 0 && !list.get(i).isShowTime()) {
				vhMe.mTime.setVisibility(View.GONE);
			} else {
				vhMe.mTime.setVisibility(View.VISIBLE);
			}
		}else{
			ViewHolderOther vhOther;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.content_liuyandetile_other, null);
				vhOther = new ViewHolderOther(convertView);
				convertView.setTag(vhOther);
			}else{
				vhOther = (ViewHolderOther) convertView.getTag();
			}
			
			vhOther.mContent.setText(this.list.get(i).getContent());

			// The other side's row loads the lecturer avatar instead of the user avatar, with the
			// same display options.
			imageLoader.displayImage(list.get(i).getLecturer_avatar(), vhOther.otherPhoto, options);

			if (!Util.isBlank(list.get(i).getCreated_at())) {
				if (list.get(i).getCreated_at().substring(0, 10).trim()
						.equals(
								new SimpleDateFormat("yyyy-MM-dd")
										.format(new Date()).trim())) {
					vhOther.mTime.setText("今天 "+ list.get(i).getCreated_at().substring(11, 16));
				} else {
					vhOther.mTime
							.setText(list.get(i).getCreated_at().substring(5, 16));
				}
			}
			if (i != 0 && !list.get(i).isShowTime()) {
				vhOther.mTime.setVisibility(View.GONE);
			} else {
				vhOther.mTime.setVisibility(View.VISIBLE);
			}
			
		}

		return convertView;
	}

	static class ViewHolderOther {
		@InjectView(R.id.liuyandetile_iv_otherhead)
		CircleImageView otherPhoto;
		@InjectView(R.id.liuyandetile_tv_other)
		TextView mContent;
		@InjectView(R.id.liuyandetile_tv_othertime)
		TextView mTime;
		
		ViewHolderOther(View view) {
			// Fills the three annotated fields through the matching ViewInjector, so their ids
			// must exist in content_liuyandetile_other.
			ButterKnife.inject(this, view);
		}
	}
	
	static class ViewHolderMe {
		@InjectView(R.id.liuyandetile_iv_mehead)
		CircleImageView mePhoto;
		@InjectView(R.id.liuyandetile_tv_me)
		TextView mContent;
		@InjectView(R.id.liuyandetile_tv_time)
		TextView mTime;
		
		ViewHolderMe(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
