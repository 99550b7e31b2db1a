/*
 * Supplies full-width banner images for a swipeable carousel, loading each banner's image URL
 * through Universal Image Loader and turning taps into navigation. getCount and getPosition
 * together implement optional looping: when it is on, the count becomes Integer.MAX_VALUE and each
 * raw position is wrapped modulo the banner count, so getView and the click handler index a real
 * banner. setInfiniteLoop is called after construction and returns the adapter for chaining; it
 * forces looping off when there is exactly one banner. A tap picks its destination from the
 * banner's link type.
 */
package cn.syveria.syveria.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.FoundPlayActivity;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.activity.ZhiboDetailsActivity;
import cn.syveria.syveria.bean.MyCreditBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class IntegralImagePagerAdapter extends BaseAdapter {

	private Context context;
	private List<MyCreditBean.BannersBean> bannerList;
	/**
	 * When true, getCount reports Integer.MAX_VALUE and positions are wrapped by getPosition; it
	 * starts false and only changes through setInfiniteLoop.
	 */
	private boolean isInfiniteLoop;
	/**
	 * Banner count captured once in the constructor and used as the modulus in getPosition; it
	 * stays 0 when the list passed in is null and is not refreshed if the list later changes size.
	 */
	private int size;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public IntegralImagePagerAdapter(Context context, List<MyCreditBean.BannersBean> bannerList) {
		this.context = context;
		this.bannerList = bannerList;
		if(bannerList != null){
			this.size = bannerList.size();
		}
		isInfiniteLoop = false;
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader singleton with default settings for this context
		// before any displayImage call in getView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_launcher)	//加载url为空时显示的图片
		.showImageOnFail(R.drawable.ic_launcher)        //加载出错时显示的图片
		.cacheInMemory(true)                            //是否缓存到内存中
		.cacheOnDisc(true)                              //是否缓存到硬盘中
		.build();
	}

	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : bannerList.size();
	}

	/**
	 * get really position
	 * 
	 * @param position
	 * @return
	 */
	private int getPosition(int position) {
		// Maps a raw adapter position to a banner index, e.g. with 3 banners and looping on,
		// position 7 gives 7 % 3 = 1; with looping off the position is used unchanged.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position rather than the banner object; callers that need the banner
		// must read bannerList through getPosition.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {
		ViewHolder holder;
		// A recycled view reuses its ImageView through the tag holder; a new one fills its parent
		// and stretches the image with FIT_XY.
		if (view == null) {
			holder = new ViewHolder();
			view = holder.imageView = new ImageView(context);
			holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		//加载图片
		imageLoader.displayImage(bannerList.get(getPosition(position)).getImg(), holder.imageView, options);
		
		// The listener is replaced on every bind, so a recycled view always acts on the position
		// it currently shows; position is final so the anonymous listener can capture it.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Link type 1 opens FoundPlayActivity with the link as url and a fixed title, type
				// 2 hands the link to the system through ACTION_VIEW, and types 3 and 4 open
				// HighterUpHome or ZhiboDetailsActivity with a numeric id; a null or empty link or
				// id makes the tap do nothing.
				if(bannerList.get(getPosition(position)).getBanner_link_type() == 1)
				{
					String url = bannerList.get(getPosition(position)).getLink();
					if(url != null && !"".equals(url))
					{
						Intent intent = new Intent(context, FoundPlayActivity.class);
						intent.putExtra("title", "详情");
						intent.putExtra("url", bannerList.get(getPosition(position)).getLink());
						context.startActivity(intent);
					}
					
				}
				else if(bannerList.get(getPosition(position)).getBanner_link_type() == 2)
				{
					String url = bannerList.get(getPosition(position)).getLink();
					if(url != null && !"".equals(url))
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url)); // Url 就是你要打开的网址
						context.startActivity(intent);
					}
				}
				else if(bannerList.get(getPosition(position)).getBanner_link_type() == 3)
				{
					String id = bannerList.get(getPosition(position)).getLecturer_or_feed_id();
					if(id != null && !"".equals(id))
					{
						Intent intent = new Intent(context, HighterUpHome.class);
						// The id travels as an int extra, so the string must hold a decimal
						// integer for Integer.parseInt to accept it.
						intent.putExtra("id", Integer.parseInt(bannerList.get(getPosition(position)).getLecturer_or_feed_id()));
						context.startActivity(intent);
					}
				}
				else if(bannerList.get(getPosition(position)).getBanner_link_type() == 4)
				{
					String id = bannerList.get(getPosition(position)).getLecturer_or_feed_id();
					if(id != null && !"".equals(id))
					{
						Intent intent = new Intent(context, ZhiboDetailsActivity.class);
						intent.putExtra("id", Integer.parseInt(bannerList.get(getPosition(position)).getLecturer_or_feed_id()));
						context.startActivity(intent);
					}
				}
				else if(bannerList.get(getPosition(position)).getBanner_link_type() == 5)
				{
					
				}
			}
		});

		return view;
	}

	private static class ViewHolder {
		ImageView imageView;
	}

	/**
	 * @return the isInfiniteLoop
	 */
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * @param isInfiniteLoop
	 *            the isInfiniteLoop to set
	 */
	public IntegralImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		// With a single banner, looping is forced off whatever is requested; the adapter is
		// returned so the call can be chained.
		if(bannerList.size() == 1)
		{
			this.isInfiniteLoop = false;
		}
		else
		{
			this.isInfiniteLoop = isInfiniteLoop;
		}
		return this;
	}
}
