/*
 * Feeds a ListView whose first row is a banner carousel and whose later rows each show one
 * lecturer feed entry. getCount adds one row for the banner, getItemViewType gives position 0 its
 * own type, and getView maps row position p to list index p - 1. The banner row builds an
 * ImagePagerAdapter over bannerList and hands it to a ViewFlow. Feed rows fill a
 * ButterKnife-injected ViewHolder with avatar, name, time, summary, like count and badges.
 * topCount, set from outside, decides how many leading entries show the top badge, and a
 * ReadedArticleDao lookup picks the summary's text color.
 */
package cn.syveria.syveria.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.bean.BannerBean;
import cn.syveria.syveria.bean.ZhibolistInfoBean;
import cn.syveria.syveria.db.ReadedArticleDao;
import cn.syveria.syveria.view.bannerview.CircleFlowIndicator;
import cn.syveria.syveria.view.bannerview.ViewFlow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**  
 * @Description: 首页列表（顶部为滚动条播放的 banner）的适配器
 */
public class HomeAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The caller's list reference is stored as is, so entries the caller adds are read on the next
	 * getView.
	 */
	private ArrayList<ZhibolistInfoBean.LecturerFeedsEntity> list;
	private List<BannerBean.BannersBean> bannerList;
	/**
	 * Used only to size the banner, at a fifth of this value.
	 */
	private int windowHeight;
	private ViewFlow mViewFlow;
	private CircleFlowIndicator mFlowIndicator;
	
	/**
	 * The options are built once and reused for every avatar. A missing or failing URL shows
	 * default_photo, each view is cleared before loading so a recycled row does not keep the
	 * previous avatar, and images fade in over 300 ms.
	 */
	public HomeAdapter(Context context, ArrayList<ZhibolistInfoBean.LecturerFeedsEntity> list, List<BannerBean.BannersBean> bannerList,  int windowHeight){
		this.context = context;
		this.list = list;
		this.bannerList = bannerList;
		this.windowHeight = windowHeight;
		dao = new ReadedArticleDao(context);
		options=new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_photo)
				.showImageOnFail(R.drawable.default_photo)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
	}
	
    
    @Override
    public int getCount() {
        // One extra row for the banner at position 0, so an empty list still gives a count of 1
        // and shows only the banner.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
    		try {
        	if (list.size() != 0) {
        		return list.get(position-2);
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    

    /**
     * Compared with the list index, not the row position: with topCount 2, list indices 0 and 1
     * (rows 1 and 2) show maintop.
     */
    private int topCount = 0;// 置顶 的个数。默认没有置顶的
    
    public void setTopCount(int topCount){
    	this.topCount = topCount;
    }

    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    LayoutInflater inflater = null;

    public ImageLoader imageLoader=ImageLoader.getInstance();
    public DisplayImageOptions options;
    private ReadedArticleDao dao;

    @Override
    public int getItemViewType(int position) {
        // Only row 0 is the banner. Because getViewTypeCount returns 2, ListView passes back only
        // convertViews of the same type, so a banner view is not reused as a feed row.
        return position == 0 ? TYPE_1 : TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        // Only feed rows get a ViewHolder stored as their tag, while the banner row's views are
        // found again with findViewById on every call.
        if(convertView == null){
            if(position == 0 || type == 0){
                convertView = LayoutInflater. from(context). inflate(R.layout.homeadapter_banner, null);
            }
            else if(position > 0 && type == 1){
                inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.fragment_listview_content, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
        }
        else{
            if(position > 0 && type == 1){
                holder = (ViewHolder) convertView.getTag();
            }
        }

        switch (type) {
            case TYPE_1:
                mViewFlow = (ViewFlow) convertView.findViewById(R.id.viewflow);
                mFlowIndicator = (CircleFlowIndicator) convertView.findViewById(R.id.viewflowindic);
                FrameLayout framelayout = (FrameLayout) convertView.findViewById(R.id.framelayout);
                // The banner height is a fifth of windowHeight, so 1920 gives 384. With no banners
                // the frame collapses to height 0 and row 0 still exists.
                if (bannerList.size() != 0) {
					mFlowIndicator.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams layoutParams = framelayout.getLayoutParams();
					
					layoutParams.height = windowHeight/5;
					framelayout.setLayoutParams(layoutParams);
					
					mViewFlow.setHeight(windowHeight/5);
					mViewFlow.setAdapter(new ImagePagerAdapter(context, bannerList).setInfiniteLoop(true));
					mViewFlow.setmSideBuffer(bannerList.size()); // 实际图片张数
	
					mViewFlow.setFlowIndicator(mFlowIndicator);
					mViewFlow.setTimeSpan(5000);
					// Auto play starts only with two or more banners. With exactly one, the
					// indicator is hidden, which matches ImagePagerAdapter turning off looping for
					// a single banner.
					if (bannerList.size() > 1) {
						mViewFlow.startAutoFlowTimer(); // 启动自动播放
					} else if (bannerList.size() == 1) {
						mFlowIndicator.setVisibility(View.GONE);
					}
				} else {
					ViewGroup.LayoutParams layoutParams = framelayout.getLayoutParams();
					layoutParams.height = 0;
					framelayout.setLayoutParams(layoutParams);
				}
                break;
            case TYPE_2:
                if (position != 0 && type != 0) {
                        if(position > 0 && type == 1){
                        // Subtracts the banner row, so row 3 shows list index 2.
                        int i = position-1;
                        imageLoader.displayImage(list.get(i).getLecturer_avatar_url(), holder.idListphoto, options);
                        holder.idListtitle.setText(list.get(i).getLecturer_name());
                        holder.idListcontent.setText(list.get(i).getSummary());
                        // Compares the first ten characters of published_at with today's date as
                        // yyyy-MM-dd. A match shows "今天 " plus characters 11 to 15, and otherwise
                        // characters 5 to 15 are shown. published_at needs at least 16 characters
                        // or substring throws.
                        if(list.get(i).getPublished_at().substring(0, 10).trim().equalsIgnoreCase(new SimpleDateFormat("yyyy-MM-dd").format(new Date()).trim())){
                            holder.idListtime.setText("今天 " +list.get(i).getPublished_at().substring(11,16));
                        }else {
                            holder.idListtime.setText(list.get(i).getPublished_at().substring(5,16));
                        }
                        holder.idListpraiseNum.setText(Integer.toString(list.get(i).getLike_count()));
                        if (list.get(i).is_liked()) {
                            holder.idListpraiseNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shouye_dianzan_red, 0, 0, 0);
                        } else {
                            holder.idListpraiseNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fenxiang_dianzan, 0, 0, 0);
                        }
                        // When has_img is shown, the summary gets six leading spaces and is cut at
                        // 42 characters; otherwise the cut is at 45. A 50-character summary
                        // becomes 6 + 42 + 3 = 51 characters in the first case and 45 + 3 = 48 in
                        // the second.
                        if (list.get(i).isHas_img()) {
							holder.has_img.setVisibility(View.VISIBLE);
							String infoo;
							if (list.get(i).getSummary().length()>42) {
								 infoo = "      "+list.get(i).getSummary().substring(0,42)+"...";
							} else {
								infoo="      "+list.get(i).getSummary();
							}
							holder.idListcontent.setText(infoo);
						} else {
							holder.has_img.setVisibility(View.GONE);
                                String infoo = list.get(i).getSummary();
                                if (list.get(i).getSummary().length()>45) {
                                    try {
                                        infoo = infoo.substring(0,45)+"...";
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                holder.idListcontent.setText(infoo);
						}
                        // i is copied into a final local so the listener can capture it. The
                        // listener is replaced on every bind and reads list at click time, so a
                        // recycled row opens the lecturer of its current entry.
                        final int finalPosition = i;
                        holder.idListphoto.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context,HighterUpHome.class);
									intent.putExtra("id", list.get(finalPosition).getLecturer_id());
									context.startActivity(intent);
								}
							});
						// INVISIBLE rather than GONE, so the badge keeps its space in the row
						// layout.
						if(i < topCount){
							holder.maintop.setVisibility(View.VISIBLE);
						}else {
							holder.maintop.setVisibility(View.INVISIBLE);
						}
                        // Levels 1, 2 and 3 map to niu3, niu2 and niu1, in reverse order. Level 0
                        // hides the icon, and any other value leaves the icon as the recycled row
                        // had it.
                        if (list.get(i).getLecturer_level()==0) {
							holder.ivLevel.setVisibility(View.GONE);
						}else if(list.get(i).getLecturer_level()==1){
							holder.ivLevel.setVisibility(View.VISIBLE);
							holder.ivLevel.setImageResource(R.drawable.niu3);
						}else if(list.get(i).getLecturer_level()==2){
							holder.ivLevel.setVisibility(View.VISIBLE);
							holder.ivLevel.setImageResource(R.drawable.niu2);
						}else if(list.get(i).getLecturer_level()==3){
							holder.ivLevel.setVisibility(View.VISIBLE);
							holder.ivLevel.setImageResource(R.drawable.niu1);
						}

						// The entry id is passed as a string. A non-null, non-empty result selects
						// hui_text6 and anything else selects hui_text_new, set on every bind so a
						// recycled row does not keep its old color.
						List<Integer> readedList = dao.queryById(""+list.get(i).getId());
						if(readedList != null && readedList.size() > 0){
							holder.idListcontent.setTextColor(context.getResources().getColor(R.color.hui_text6));
						}
						else {
							holder.idListcontent.setTextColor(context.getResources().getColor(R.color.hui_text_new));
						}

                    }
                }
                break;
        }
        return convertView;
    }

    /**
     * Holds one feed row's views. The constructor has ButterKnife fill the annotated fields
     * through HomeAdapter$ViewHolder$$ViewInjector, so field names and ids here must match that
     * class.
     */
    static class ViewHolder {
        @InjectView(R.id.iv_listphoto)
        ImageView idListphoto;
        //		图片左上方的标志识黑白为置顶，红色为新内容
        @InjectView(R.id.main_top)
        ImageView maintop;
        //		图片左下方的标志（存在则表示有图片）
        @InjectView(R.id.has_img)
        ImageView has_img;
        //		小u的认证
        @InjectView(R.id.iv_level)
        ImageView ivLevel;
        // 讲师的名字
        @InjectView(R.id.id_listtitle)
        TextView idListtitle;
        @InjectView(R.id.id_listtime)
        TextView idListtime;
        @InjectView(R.id.id_listcontent)
        TextView idListcontent;
        @InjectView(R.id.id_listpraise_num)
        TextView idListpraiseNum;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
