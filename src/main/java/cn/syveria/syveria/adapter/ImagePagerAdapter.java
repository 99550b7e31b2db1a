/*
 * Supplies banner pages to the home banner's ViewFlow, one ImageView per page loaded from each
 * banner's image URL. When infinite looping is on and the list has entries, getCount reports
 * Integer.MAX_VALUE and getPosition folds any page position back into the list with a modulo.
 * Tapping a page branches on the banner's link type to an in-app page with the link, the system
 * browser, a lecturer page or a live detail page. setInfiniteLoop returns the adapter, so it can
 * be chained right after construction, as HomeAdapter does.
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
import cn.syveria.syveria.bean.BannerBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * @Description: banner 滚动图片的适配器
 */
public class ImagePagerAdapter extends BaseAdapter{

	private List<BannerBean.BannersBean> bannerList;
	private Context context;

	/**
	 * Fixed at construction and left at 0 for a null list. getPosition divides by the list's
	 * current size instead, since the caller's list may be refilled later.
	 */
	private int size;
	private boolean isInfiniteLoop;

	/**
	 * The library's shared instance, which the constructor initializes with a default
	 * configuration built from the context.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public ImagePagerAdapter(Context context,  List<BannerBean.BannersBean> bannerList){
		this.context = context;
		this.bannerList = bannerList;
		if (bannerList != null) {
			this.size = bannerList.size();
		}
		isInfiniteLoop = false;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)  
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		
	}

	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop && bannerList.size() > 0 ? Integer.MAX_VALUE : bannerList.size();
	}

	/**
	 * get really position
	 * 
	 * @param position
	 * @return
	 */
	private int getPosition(int position) {
		// getCount is 0 for an empty list, so no page is asked for. For example, with 3 banners,
		// position 7 shows banner 1.
		return isInfiniteLoop ? position % bannerList.size() : position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw, unfolded position rather than the banner.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View view, ViewGroup container) {
		ViewHolder holder;
		// Pages are plain ImageViews created in code and stretched with FIT_XY to fill the page.
		// The holder is kept as the tag, so recycled pages skip creation.
		if (view == null) {
			holder = new ViewHolder();
			holder.imageView = new ImageView(context);
			view = holder.imageView;
			holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// getPosition is applied before indexing, so with looping on, a large position such as 7
		// with 3 banners loads banner 1.
		imageLoader.displayImage(bannerList.get(getPosition(position)).getImg(), holder.imageView, options);;
		
		// The listener is set on every bind and looks the banner up at click time, so it follows
		// the list's current contents.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Link types 1 and 2 need a non-empty link, and types 3 and 4 need a non-empty id.
				// Otherwise, and for type 5 or any other value, a tap does nothing.
				if (bannerList.get(getPosition(position)).getBanner_link_type() ==1) {
					// WebView
					String url = bannerList.get(getPosition(position)).getLink();
					if(url==null || "".equals(url)){
						
					}else{
						Intent intent = new Intent(context, FoundPlayActivity.class);
						intent.putExtra("title", "详情");
						intent.putExtra("url", bannerList.get(getPosition(position)).getLink());
						context.startActivity(intent);
					}
				} else if(bannerList.get(getPosition(position)).getBanner_link_type() ==2){
					// 系统 浏览器
					String url = bannerList.get(getPosition(position)).getLink();
					if(url==null || "".equals(url)){
						
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData( Uri.parse(url));
						context.startActivity(intent);
					}
				} else if (bannerList.get(getPosition(position)).getBanner_link_type() ==3) {
					//小u
					String id = bannerList.get(getPosition(position)).getLecturer_or_feed_id();
					if (id==null || "".equals(id)) {
						
					} else {
						Intent intent = new Intent(context, HighterUpHome.class);
						// The id must be numeric text, since Integer.parseInt throws on anything
						// else.
						intent.putExtra("id", Integer.parseInt(bannerList.get(getPosition(position)).getLecturer_or_feed_id()));
						context.startActivity(intent);
					}
					
				} else if(bannerList.get(getPosition(position)).getBanner_link_type() ==4){
					//直播
					String id = bannerList.get(getPosition(position)).getLecturer_or_feed_id();
					if(id==null || "".equals(id)){
						
					}else{
						Intent intent = new Intent(context, ZhiboDetailsActivity.class);
						intent.putExtra("id", Integer.parseInt(bannerList.get(getPosition(position)).getLecturer_or_feed_id()));
						context.startActivity(intent);
					}
				} else if (bannerList.get(getPosition(position)).getBanner_link_type() ==5) {
					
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
	 * @param isInfiniteLoop the isInfiniteLoop to set
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		// A single banner never loops, whatever is asked, so its pager has exactly one page. With
		// zero or several banners the flag is taken as given.
		if (bannerList.size() == 1) {
			this.isInfiniteLoop = false;
		} else {
			this.isInfiniteLoop = isInfiniteLoop;
		}
		return this;
	}
}
