/*
 * Shows a list of image URLs as swipeable, zoomable pages in a PhotoViewPager, loading each
 * picture with Universal Image Loader. Call setUrlList and setNum before the dialog is first
 * shown: onCreate creates the adapter only when the list is non-null, and it opens the pager at
 * index num. Pages are inflated only as the pager asks for them. Tapping a picture cancels the
 * dialog.
 */
package cn.syveria.syveria.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.PhotoViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImgDetailDialog extends Dialog {

	private String imgUrl = "";
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;
	private PhotoView image;
	private PhotoViewAttacher mAttacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_photo_viewpager);
		setCancelable(true);
		mViewPager = (PhotoViewPager) findViewById(R.id.view_pager);
		
		// With a null list no adapter is set, so the pager stays empty; getCount would fail on a
		// null list, so this check guards it.
		if (urlList != null) {
			setupData();
		}
	}
	
	private void setupData() {
		mAdapter = new PhotoViewAdapter();
		mViewPager.setAdapter(mAdapter);
		// num is a zero-based index, so setNum(2) with three URLs opens on the third picture;
		// ViewPager clamps an index beyond the last page to the last page.
		mViewPager.setCurrentItem(num);
	}
	
	public ImgDetailDialog(Context context) {
		super(context,R.style.loading_view);
		this.context = context;
	}
	public ImgDetailDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public ImgDetailDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}


	@Override
	public void cancel() {
		super.cancel();

	}
	
	private PhotoViewAdapter mAdapter;
	private PhotoViewPager mViewPager;
	private List<String> urlList;
	private int num;
	private Context context;
	
	class PhotoViewAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return urlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's root view is also its key object, as instantiateItem returns the view
			// itself.
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			mAttacher = null;  
			container.removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is inflated without a parent and then added to the container by hand
			// further down.
			View view  = View.inflate(context, R.layout.dialog_img_detail, null);
			
			// The options are built again for each page. Empty or failed URLs show default_photo,
			// RGB_565 uses two bytes per pixel, results are cached in memory and on disc, and
			// pictures fade in over 300 ms.
			options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_photo)
			.showImageOnFail(R.drawable.default_photo)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.resetViewBeforeLoading(true).cacheOnDisc(true)
			.cacheInMemory(true).displayer(new FadeInBitmapDisplayer(300))
			.build();
			
			// The image field holds only the most recently created page's view.
			image = (PhotoView) view.findViewById(R.id.image);
			imageLoader.displayImage(urlList.get(position), image, options);
			// tapping the picture closes the dialog
			image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					cancel();
				}
			});
			
			
			// The page must be added to the container here; the returned view is what
			// isViewFromObject compares and destroyItem later removes.
			container.addView(view);
			return view;
		}
	}

	/**
	 * The list is stored as given and is not read until onCreate builds the adapter.
	 */
	public void setUrlList(List<String> urlList) {
		this.urlList = urlList;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
