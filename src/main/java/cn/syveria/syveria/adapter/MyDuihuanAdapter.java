/*
 * Lists MyDuihuanBean records, one row each. Each new row inflates content_my_duihuan once and
 * caches its five text views in a ButterKnife-bound ViewHolder stored as the row's tag. getView
 * then writes the title with its unit, a shortened time, and labelled points, start and end values
 * into that holder.
 */
package cn.syveria.syveria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.MyDuihuanBean;
import cn.syveria.syveria.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的兑换适配器类
 * 
 */
public class MyDuihuanAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyDuihuanBean> list;

	public MyDuihuanAdapter(Context context, List<MyDuihuanBean> list) {
		this.context = context;
		// The cast means callers must pass an ArrayList; any other List implementation fails here
		// with ClassCastException.
		this.list = (ArrayList<MyDuihuanBean>) list;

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
	public View getView(int i, View convertView, ViewGroup viewGroup) {

		ViewHolder holder;
		// Inflation and view lookup happen only for a new row; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.content_my_duihuan, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Title and unit are joined with no separator, the time goes through Util.getShortTime,
		// and the other three fields get fixed Chinese labels in front of their values.
		holder.mTitle.setText(list.get(i).getTitle() + list.get(i).getUnit());
		holder.mTime.setText(Util.getShortTime(list.get(i).getTime()));
		holder.mJifen.setText("消耗积分：" + list.get(i).getJifen());
		holder.mStarttime.setText("起始时间：" + list.get(i).getStartTime());
		holder.mEndtime.setText("截止时间：" + list.get(i).getEndTime());
		
		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.duihuan_tv_title)
		TextView mTitle;
		@InjectView(R.id.duihuan_tv_time)
		TextView mTime;
		@InjectView(R.id.duihuan_tv_jifen)
		TextView mJifen;
		@InjectView(R.id.duihuan_tv_starttime)
		TextView mStarttime;
		@InjectView(R.id.duihuan_tv_endtime)
		TextView mEndtime;
		
		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
