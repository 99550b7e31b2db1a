package cn.syveria.syveria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.SearchHotBean;
import cn.syveria.syveria.util.Util;

import java.util.ArrayList;

/**
 * Lists the hot search names, each with its tag text in the tag's colour. Taps are handled by the
 * list's item listener in SearchActivity.
 */
public class SearchHotAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SearchHotBean> list;

	public SearchHotAdapter(Context context, ArrayList<SearchHotBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_hot, parent, false);
		}
		SearchHotBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.hot_tv_name)).setText(bean.getContent());
		TextView txt = (TextView) convertView.findViewById(R.id.hot_tv_txt);
		txt.setText(bean.getTxt());
		// The colour comes as text such as "#DC4B4D"; without one the layout's grey stays.
		txt.setTextColor(Util.isBlank(bean.getTxtColor()) ? 0xFF999999 : Color.parseColor(bean.getTxtColor()));
		return convertView;
	}
}
