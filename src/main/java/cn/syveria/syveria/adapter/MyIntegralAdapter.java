/*
 * Binds each credit way to a row showing its name and its points with the suffix 积分.
 */
package cn.syveria.syveria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.MyCreditBean;

import java.util.List;

/**
 * Lists the ways to earn points, each with the points it gives. The list is kept by reference.
 */
public class MyIntegralAdapter extends BaseAdapter {
	private Context context;
	private List<MyCreditBean.CreditsBean> list;

	/**
	 * The list is not copied, so a caller that changes it must call notifyDataSetChanged.
	 */
	public MyIntegralAdapter(Context context, List<MyCreditBean.CreditsBean> list) {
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
		// The id is the row position, not a bean id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused and rebound, so every field is set on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_integral, parent, false);
		}
		MyCreditBean.CreditsBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.integral_tv_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.integral_tv_credit)).setText(bean.getCredit() + "积分");
		return convertView;
	}
}
