/*
 * Feeds a ListView with one row per lecturer feed entry in the given list. getView inflates a row
 * or reuses one, and keeps the row's views in a ViewHolder bound through ButterKnife. It then
 * fills the avatar, name, time, summary, like count and level badge from the entry at that
 * position. The adapter reads the caller's list by reference, so it sees whatever that list holds
 * when a row is drawn. Tapping an avatar opens HighterUpHome with that entry's lecturer id.
 */
package cn.syveria.syveria.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.bean.ZhibolistInfoBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的收藏--收藏适配器
 */
public class CollectAdapter extends BaseAdapter {
    /**
     * One shared ImageLoader is used for every avatar, so all rows share its caches.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once in the constructor and reused for every row.
     */
    public DisplayImageOptions options;
    private Context context;
    private List<ZhibolistInfoBean.LecturerFeedsEntity> list;

    /**
     * The list is kept as given, without a copy. Resetting the view before loading matters because
     * rows are recycled: without it, a reused row would show the previous entry's avatar until the
     * new one arrives.
     */
    public CollectAdapter(Context context,
                          List<ZhibolistInfoBean.LecturerFeedsEntity> list) {
        this.context = context;
        this.list = list;
        // 图片加载配置
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_photo) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_photo)// 设置图片加载或解码过程中发生错误显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading( true )//// 设置图片在下载前是否重置，复位
                .cacheOnDisc( true) // 设置下载的图片是否缓存在磁盘中
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(300))// 是否图片加载好后渐入的动画时间
                .build();
    }

    @Override
    public int getCount() {
        // The row count follows the list size.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the ListView has none to recycle. The holder is stored as
        // the view's tag, so later calls skip the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fragment_listview_content, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
// 把控件隐藏
        holder.maintop.setVisibility(View.GONE);
        // The avatar loads asynchronously. An empty or failing URL shows default_photo, as set in
        // options.
        imageLoader.displayImage(
                list.get(position).getLecturer_avatar_url(),
                holder.idListphoto, options);
        holder.idListtitle.setText(list.get(position).getLecturer_name());
        holder.idListcontent.setText(list.get(position).getSummary());
// 需要转换下时间格式
        String publishedDate = list.get(position).getPublished_at().substring(0, 10)
                .trim();
        // published_at must have at least 16 characters, shaped like yyyy-MM-dd HH:mm. Its first
        // ten characters are compared with today's date, formatted the same way in the device's
        // default time zone.
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");// 可以方便地修改日期格式
        String nowtime = dateFormat.format(now);
        // For today's entries the row shows "今天" plus characters 11 to 15 (HH:mm). Other entries
        // show characters 5 to 15 (MM-dd HH:mm). A shorter string throws
        // StringIndexOutOfBoundsException.
        if (publishedDate.equalsIgnoreCase(nowtime.trim())) {
            holder.idListtime.setText("今天"
                    + " "
                    + list.get(position).getPublished_at().substring(11, 16));
        } else {
            holder.idListtime.setText(list.get(position).getPublished_at()
                    .substring(5, 16));
        }
        // Both branches below set the icon beside the count, so a recycled row never keeps the
        // previous entry's liked or unliked drawable.
        holder.idListpraiseNum.setText(Integer.toString(list.get(position)
                .getLike_count()));
       //是否点过赞
        if (list.get( position ).is_liked()){
            holder.idListpraiseNum.setCompoundDrawablesWithIntrinsicBounds( R.drawable.shouye_dianzan_red, 0, 0, 0 );
        }else {
            holder.idListpraiseNum.setCompoundDrawablesWithIntrinsicBounds( R.drawable.fenxiang_dianzan, 0, 0, 0 );
        }

        //是否有图,如果有图的话就把图标显示出来，否则不显示图标
        if (list.get(position).isHas_img()) {
            // With the image badge shown, the summary is indented by six spaces and cut after 42
            // characters. For example, a 50-character summary becomes six spaces, 42 characters
            // and "..." (51 in all), while 42 characters or fewer stay whole. The summary must be
            // non-null.
            holder.has_img.setVisibility( View.VISIBLE);
            String info;
            if (list.get(position).getSummary().length() > 42) {
                info = "      " + list.get(position).getSummary().substring(0, 42) + "...";
            } else {
                info = "      " + list.get(position).getSummary();
            }
            holder.idListcontent.setText(info);
        } else {
            // Without the badge, the cut is after 45 characters. A 50-character summary becomes 45
            // characters plus "...", and a summary of exactly 45 is kept as is.
            holder.has_img.setVisibility(View.GONE);
            //若摘要长度大于45，则截取前45个字符
            String info = list.get(position).getSummary();
            if (list.get(position).getSummary().length() > 45) {

                try {
                    info = info.substring(0, 45) + "...";
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            holder.idListcontent.setText(info);
        }
        // 点击图像跳转至名人堂主页
        final int finalPosition = position;
        // A new listener is set on every bind, so a recycled row opens the lecturer of its current
        // position rather than the one it first showed.
        holder.idListphoto.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                // 跳转至相应的名人堂界面
                Intent intent = new Intent( context,
                        HighterUpHome.class );
                intent.putExtra( "id", list.get( finalPosition ).getLecturer_id( ) );
                context.startActivity( intent );
            }
        } );
        // 加入等级
        // level 0 不显示  1=3niu  2=2niu  3=niu
        if (list.get( position ).getLecturer_level( ) == 0) {
            // Level 0 hides the badge, and levels 1, 2 and 3 show niu3, niu2 and niu1
            // respectively.
            holder.ivLevel.setVisibility( View.GONE );
        } else if (list.get( position ).getLecturer_level( ) == 1) {
            holder.ivLevel.setVisibility( View.VISIBLE );
            holder.ivLevel.setImageResource( R.drawable.niu3 );
        } else if (list.get( position ).getLecturer_level( ) == 2) {
            holder.ivLevel.setVisibility( View.VISIBLE );
            holder.ivLevel.setImageResource( R.drawable.niu2 );
        } else if (list.get( position ).getLecturer_level( ) == 3) {
            holder.ivLevel.setVisibility( View.VISIBLE );
            holder.ivLevel.setImageResource( R.drawable.niu1 );
        }
        return convertView;
    }

    // viewholder
    static class ViewHolder {
   @InjectView( R.id.iv_listphoto)ImageView idListphoto ;
        @InjectView( R.id.main_top) ImageView maintop;
        @InjectView( R.id.has_img)ImageView has_img;
        @InjectView( R.id.iv_level) ImageView ivLevel;
        @InjectView( R.id.id_listtitle) TextView idListtitle;
        @InjectView(R.id.id_listtime) TextView idListtime;
         @InjectView(R.id.id_listcontent) TextView idListcontent;
        @InjectView(R.id.id_listpraise_num) TextView idListpraiseNum;
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
