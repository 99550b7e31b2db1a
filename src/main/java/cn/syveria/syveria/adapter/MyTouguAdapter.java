/*
 * Binds each product to a row with its title, "作者：" plus the author, and the time as shortened by
 * Util.getShortTime. A tap opens the detail screen.
 */
package cn.syveria.syveria.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.MyTouguDetailActivity;
import cn.syveria.syveria.bean.MyTouguBean;
import cn.syveria.syveria.util.Util;

import java.util.List;

/**
 * Lists my advisory products: title, author and time. A tap opens the product's detail.
 */
public class MyTouguAdapter extends BaseAdapter {
	private Context context;
	private List<MyTouguBean> list;

	/**
	 * The list is kept by reference, so later changes to it show up after notifyDataSetChanged.
	 */
	public MyTouguAdapter(Context context, List<MyTouguBean> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_tougu, parent, false);
		}
		MyTouguBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tougu_tv_title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.tougu_tv_author)).setText("作者：" + bean.getAuthor());
		((TextView) convertView.findViewById(R.id.tougu_tv_time)).setText(Util.getShortTime(bean.getTime()));
		// The listener is set again on every bind because recycled rows would otherwise keep an
		// old position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is read from the list at tap time. context must be able to start an
				// activity, so an Activity context is expected.
				context.startActivity(new Intent(context, MyTouguDetailActivity.class)
						.putExtra("id", list.get(position).getId()));
			}
		});
		return convertView;
	}
}
