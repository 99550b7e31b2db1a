/*
 * Feeds a ListView with one row per followed lecturer's feed entry. getView inflates a row or
 * reuses one, then fills the name, time, summary, image and lock marks, level badge, like state
 * and count, and avatar. It also attaches clicks: the avatar and the name open HighterUpHome, and
 * the whole row opens ZhiboDetailsActivity. The ReadedArticleDao made in the constructor is shared
 * between two places. The row click records an entry id as read, and getView chooses the summary's
 * text color by whether that id is recorded. The row click also hands ZhiboDetailsActivity a like
 * callback, which bumps the matching entry's count and redraws the list.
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
import cn.syveria.syveria.activity.ZhiboDetailsActivity;
import cn.syveria.syveria.bean.ConcernedBean;
import cn.syveria.syveria.db.ReadedArticleDao;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的收藏--名人堂适配器
 */
public class ConcernAdapter extends BaseAdapter {
    /**
     * The same shared ImageLoader serves every avatar.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;
    // 上下文
    private Context context;
    // 数据源
    private ArrayList<ConcernedBean.LecturerFeedsEntity> list;

    // 适配器的构造
    public ConcernAdapter(Context context,
                          ArrayList<ConcernedBean.LecturerFeedsEntity> list) {
        this.context = context;
        this.list = list;
        // dao is declared below getView but created here. It must exist before the first getView
        // or row click, since both query it.
        dao = new ReadedArticleDao( context );
        // 图片加载配置
        options = new DisplayImageOptions.Builder( )
                .showImageForEmptyUri( R.drawable.default_photo ) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail( R.drawable.default_photo )// 设置图片加载或解码过程中发生错误显示的图片
                .bitmapConfig( Bitmap.Config.RGB_565 )
                .resetViewBeforeLoading( true )//// 设置图片在下载前是否重置，复位
                .cacheOnDisc( true ) // 设置下载的图片是否缓存在磁盘中
                .cacheInMemory( true )
                .displayer( new FadeInBitmapDisplayer( 300 ) )// 是否图片加载好后渐入的动画时间
                .build( );
    }

    // ListView显示多少项
    @Override
    public int getCount() {
        return list.size( );
    }

    // 获取某一位置的数据
    @Override
    public Object getItem(int position) {
        // Returns the entry itself.
        return list.get( position );
    }

    // 获取唯一标识
    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so it changes when entries before it are added or
        // removed.
        return position;
    }

    // 得到某一位置的View
// 当屏幕滑动的时候回回收原有的View对象，GetItemView()当前Item的顺序号由参数Position给出
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
// 获得每一个的convertView
        if (convertView == null) {
// 获得XML布局服务
            convertView = ( (LayoutInflater) context
                    .getSystemService( Context.LAYOUT_INFLATER_SERVICE ) )
                    .inflate( R.layout.fragment_listview_content1, null );
            // The holder is made from a freshly inflated row and cached in the tag. Reused rows
            // skip the view lookups.
            holder = new ViewHolder( convertView );
// 缓存View
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag( );
        }
// 主播名称
        holder.idListtitle.setText( list.get( position ).getLecturer_name( ) );
// 时间格式转换
        String publishedDate = list.get( position ).getPublished_at( ).substring( 0, 10 )
                .trim( );
        // The time shown follows the same rule as in the collect list. It needs published_at to
        // have at least 16 characters shaped like yyyy-MM-dd HH:mm. Today's entries show "今天" and
        // HH:mm, and older ones show MM-dd HH:mm.
        Date now = new Date( );
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd" );// 可以方便地修改日期格式
        String nowtime = dateFormat.format( now );
        if (publishedDate.equalsIgnoreCase( nowtime.trim( ) )) {
            holder.idListtime.setText( "今天"
                    + " "
                    + list.get( position ).getPublished_at( )
                    .substring( 11, 16 ) );
        } else {
            holder.idListtime.setText( list.get( position ).getPublished_at( )
                    .substring( 5, 16 ) );
        }
        String info;
        if (list.get( position ).isHas_img( )) {
            // With an image, the summary gets five leading spaces, and those spaces count toward
            // the length checks below.
            holder.has_img.setVisibility( View.VISIBLE );

            info = "     " + list.get( position ).getSummary( );

        } else {
            holder.has_img.setVisibility( View.GONE );
            info = list.get( position ).getSummary( );
        }
//是否加锁
        if (list.get( position ).isHas_lock( )) {
            // Locked entries the user can read get the unlock icon beside the time and a hidden
            // lock label. Locked entries the user cannot read get the lock icon, a visible label
            // and a shortened summary.
            if (list.get( position ).isCan_read( )) {
                holder.idListtime.setCompoundDrawablesWithIntrinsicBounds( R.drawable.xiangqing_unlock, 0, 0, 0 );

                holder.has_lock.setVisibility( View.GONE );
            } else {
                holder.idListtime.setCompoundDrawablesWithIntrinsicBounds( R.drawable.xiangqing_lock, 0, 0, 0 );

                holder.has_lock.setVisibility( View.VISIBLE );
                // Lengths 21 to 29 are cut to 20 characters plus "...". Lengths over 42 are cut to
                // 42 plus "...". Lengths up to 20, and 30 through 42, stay whole. For example, 25
                // becomes 23, 35 stays 35, and 50 becomes 45.
                if (info.length( ) > 20 && info.length( ) < 30) {
                    info = info.substring( 0, 20 ) + "...";
                } else if (info.length( ) > 42) {
                    info = info.substring( 0, 42 ) + "...";
                }

            }
        } else {
            // Unlocked entries clear every compound drawable on the time, so a recycled row drops
            // a lock icon left from its previous entry.
            holder.idListtime.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0 );

            holder.has_lock.setVisibility( View.GONE );
        }
        // The summary is set only after the lock step, so the shortened text is what shows.
        holder.idListcontent.setText( info );
// level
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
        // Both branches set the praise icon, so recycled rows always match the entry's liked flag.
        if (list.get( position ).isIs_liked( )) {
            holder.idListpraise.setImageResource( R.drawable.shouye_dianzan_red );
        } else {
            holder.idListpraise.setImageResource( R.drawable.fenxiang_dianzan );
        }
        if (list.get( position ).isIs_talkable( )) {
            holder.idListliuyan.setVisibility( View.GONE );
            holder.idListliuyanNum.setVisibility( View.GONE );
        } else {
            holder.idListliuyan.setVisibility( View.GONE );
            holder.idListliuyanNum.setVisibility( View.GONE );
        }
        holder.idListpraiseNum.setText( Integer.toString( list.get( position )
                .getLike_count( ) ) );
        // The avatar loads asynchronously, with default_photo for an empty or failing URL.
        imageLoader.displayImage( list.get( position )
                        .getLecturer_avatar_url( ),
                holder.idListphoto, options );
//点击头像跳转至名人堂
        holder.idListphoto.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                // The listener captures the final position parameter and is replaced on each bind,
                // so it follows the entry the row currently shows.
                Intent intent = new Intent( context,
                        HighterUpHome.class );
                intent.putExtra( "id", list.get( position ).getLecturer_id( ) );
                context.startActivity( intent );
            }
        } );
//点击主播名称跳转至主播主页
        holder.idListtitle.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( context,
                        HighterUpHome.class );
                intent.putExtra( "id", list.get( position ).getLecturer_id( ) );
                context.startActivity( intent );
            }
        } );
// 某一item的点击事件
        convertView.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                // The click does nothing while the list is null or empty.
                if (list != null && list.size( ) > 0) {
// 跳转至直播详情
                    Intent intent = new Intent( context,
                            ZhiboDetailsActivity.class );
                    intent.putExtra( "id", list.get( position ).getId( ) );
                    context.startActivity( intent );
                    // Reports a fixed event id to MobclickAgent each time a row is opened.
                    MobclickAgent.onEvent( context, "20005" );
                    // When ZhiboDetailsActivity reports a like for an id, the callback scans the
                    // list. Each entry with that id gets one more like and is marked liked, and
                    // then the adapter redraws.
                    ZhiboDetailsActivity
                            .setOnZanClickListener1( new ZhiboDetailsActivity.OnZanClickListener( ) {

                                @Override
                                public void OnZanClick(int id) {

                                    for (int i = 0; i < list.size( ); i++) {
                                        if (list.get( i ).getId( ) == id) {
                                            // Returns at a match if the captured position is past
                                            // the list's end. For example, if the list shrank to 3
                                            // entries and position is 5, no entry is updated.
                                            if (position > list.size( ) - 1) {
                                                return;
                                            }
                                            list.get( i ).setLike_count(
                                                    list.get( i ).getLike_count( ) + 1 );
                                            list.get( i ).setIs_liked( true );
                                            notifyDataSetChanged( );
                                        }
                                    }
                                }
                            } );
                    // The id is inserted only when the query finds no record, so repeated clicks
                    // on the same row add no duplicate. The query takes the id as a string, while
                    // insert takes the number.
                    List<Integer> readedList = dao
                            .queryById( "" + list.get( position ).getId( ) );
                    if (readedList == null || readedList.size( ) <= 0) {
                        dao.insert( list.get( position ).getId( ) );
                    }
                }
            }
        } );
        // Read entries and unread ones get different summary colors. Any exception from the query
        // or the color lookup is printed, and the row keeps its previous text color.
        try {
// 判断是否读过
            List<Integer> readedList = dao
                    .queryById( "" + list.get( position ).getId( ) );
            if (readedList != null && readedList.size( ) > 0) {
                holder.idListcontent.setTextColor( context.getResources( )
                        .getColor( R.color.hui_text6 ) );
            } else {
                holder.idListcontent.setTextColor( context.getResources( )
                        .getColor( R.color.hui_text_new ) );
            }
        } catch (Exception e) {
            e.printStackTrace( );
        }
        return convertView;
    }

// 已读文章记录
    private ReadedArticleDao dao;

    // viewholder
    static class ViewHolder {
        /**
         * The avatar is a CircleImageView, while the other image fields are plain ImageViews.
         */
        @InjectView( R.id.id_listphoto)
        CircleImageView idListphoto;
        @InjectView( R.id.has_img)
        ImageView has_img;
        @InjectView( R.id.iv_level)
        ImageView ivLevel;
        @InjectView( R.id.id_listtitle)
        TextView idListtitle;
        @InjectView( R.id.id_listtime)
        TextView idListtime;
        @InjectView( R.id.id_listcontent)
        TextView idListcontent;
        @InjectView( R.id.has_lock)
        TextView has_lock;
        @InjectView( R.id.id_listliuyan)
        ImageView idListliuyan;
        @InjectView( R.id.id_listliuyan_num)
        TextView idListliuyanNum;
        @InjectView( R.id.id_listpraise)
        ImageView idListpraise;

        @InjectView( R.id.id_listpraise_num)
        TextView idListpraiseNum;

        ViewHolder(View view) {
            ButterKnife.inject( this, view );
        }
    }
}
