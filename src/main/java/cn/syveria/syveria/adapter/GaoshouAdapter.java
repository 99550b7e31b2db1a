/*
 * Renders LecturerFeedsEntity items as rows with a short publish time, like count, summary, image
 * and lock markers, and a top marker. getView binds each row through a ButterKnife ViewHolder and
 * adjusts the summary text for the image and lock states. It then asks ReadedArticleDao whether
 * the item's id has been read, to choose the summary colour. setTopCount decides how many leading
 * rows get the top marker, and the value is read again on every bind.
 */
package cn.syveria.syveria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.ZhibolistInfoBean;
import cn.syveria.syveria.db.ReadedArticleDao;
import cn.syveria.syveria.util.Util;

import java.util.ArrayList;
import java.util.List;

public class GaoshouAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ZhibolistInfoBean.LecturerFeedsEntity> list;

    public GaoshouAdapter(Context context,
                          ArrayList<ZhibolistInfoBean.LecturerFeedsEntity> list) {
        this.context = context;
        this.list = list;
        // One dao is created per adapter and queried once for every row bind.
        dao=new ReadedArticleDao(context);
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

    /**
     * Number of rows, counted from position 0, that show the top marker. It is 0 by default, so no
     * row shows it until setTopCount is called.
     */
    private int topCount=0;
    private ReadedArticleDao dao;

    public void setTopCount(int topCount){
        this.topCount=topCount;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(
                    R.layout.fragment_listview_gaoshouzhibo, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.idTime.setText(Util.getShortTime(list.get(i).getPublished_at()));
        holder.idListpraiseNum.setText(list.get(i).getLike_count() + "");
        String infoStr;
        // Items with an image get five spaces prefixed to their summary and the has_img view
        // shown; otherwise has_img is set to GONE and takes no space.
        if (list.get(i).isHas_img()) {
            holder.has_img.setVisibility(View.VISIBLE);
            infoStr = "     "+list.get(i).getSummary();

        } else {
            holder.has_img.setVisibility(View.GONE);
            infoStr = list.get(i).getSummary();
        }
        // Each lock branch sets both the time drawable and has_lock: readable locked items get the
        // unlock drawable, unreadable ones get the lock drawable plus has_lock and shortened text,
        // and unlocked items clear both. Setting both in every branch matters because recycled
        // rows still carry the previous item's state.
        if (list.get(i).isHas_lock()) {
            if (list.get(i).isCan_read()){
                holder.idTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xiangqing_unlock, 0);
                holder.has_lock.setVisibility(View.GONE);
            }else {
                holder.idTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xiangqing_lock, 0);
                holder.has_lock.setVisibility(View.VISIBLE);
                // Length here includes any image padding. A 25-character summary becomes its first
                // 20 characters plus "...", and a 50-character one its first 42 plus "...".
                // Summaries of up to 20 characters, or of 30 to 42, are left unchanged.
                if(infoStr.length()>20&&infoStr.length()<30){
                    infoStr=infoStr.substring(0,20)+"...";
                }else if(infoStr.length()>42){
                    infoStr=infoStr.substring(0,42)+"...";
                }
            }

        } else {
            holder.idTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.has_lock.setVisibility(View.GONE);
        }

        holder.idListcontent.setText(infoStr);
        if(list.get(i).is_liked()){
            holder.idListpraiseNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shouye_dianzan_red,0,0,0);
        }else {
            holder.idListpraiseNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fenxiang_dianzan,0,0,0);
        }
        // Rows below topCount show the marker; the rest use INVISIBLE, which hides it but keeps
        // its space in the layout, unlike GONE.
        if(i<topCount){
            holder.gaoshoutop.setVisibility(View.VISIBLE);
        }else {
            holder.gaoshoutop.setVisibility(View.INVISIBLE);
        }
        // The id is queried as a string key. A non-empty result colours the summary with
        // hui_text6, while a null or empty result uses hui_text_new.
        List<Integer> states = dao.queryById(list.get(i).getId()+"");
        if(states!=null&&states.size()>0) {
            holder.idListcontent.setTextColor(context.getResources().getColor(R.color.hui_text6));
        }else{
            holder.idListcontent.setTextColor(context.getResources().getColor(R.color.hui_text_new));
        }
        return view;
    }

    static class ViewHolder {
        @InjectView(R.id.has_lock)
        TextView has_lock;
        @InjectView(R.id.id_time)
        TextView idTime;
        @InjectView(R.id.has_img)
        ImageView has_img;
        @InjectView(R.id.id_listpraise_num)
        TextView idListpraiseNum;
        @InjectView(R.id.id_listcontent)
        TextView idListcontent;
        @InjectView(R.id.gaoshou_top)
        ImageView gaoshoutop;
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
