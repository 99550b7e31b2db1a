/*
 * Feeds a ListView with order rows from a list of MyOrderBean, filling seven text fields per row
 * through a ViewHolder kept as the row tag. Tapping an order's title starts MyTouguDetailActivity
 * with the order's product id under the extra key "id".
 */
package cn.syveria.syveria.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.MyTouguDetailActivity;
import cn.syveria.syveria.bean.MyOrderBean;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyOrderBean> list;
	
	public MyOrderAdapter(Context context, List<MyOrderBean> list){
		this.context = context;
		// The caller's list is kept by reference and must be an ArrayList, or the cast throws
		// ClassCastException.
		this.list = (ArrayList<MyOrderBean>) list;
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
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; a recycled row already carries
		// its holder as the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.content_my_order, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.mTitle.setText(list.get(position).getTitle());
		// Count, points and money are wrapped in fixed labels. For example, a count of 2 shows
		// "数量X2" and a money value of 30 shows "总金额：30元".
		holder.mCount.setText("数量X" + list.get(position).getCount());
		holder.mTime.setText(list.get(position).getTime());
		holder.mJifen.setText("获得" + list.get(position).getJifen() + "积分");
		holder.mMoney.setText("总金额：" +  list.get(position).getMoney() + "元");
		holder.mState.setText(list.get(position).getState());
		holder.mHis.setText(list.get(position).getNum());
		
		
		// A new listener is set on every bind, replacing the one from the row's earlier position,
		// so the captured position matches the item now shown.
		holder.mTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  context.startActivity(new Intent(context, MyTouguDetailActivity.class)
			  .putExtra("id", list.get(position).getProductId()));
			}
		});
		return convertView;
	}
	
	static class ViewHolder {
		@InjectView(R.id.order_tv_title) TextView mTitle;
		@InjectView(R.id.order_tv_count) TextView mCount;
		@InjectView(R.id.order_tv_time) TextView mTime;
		@InjectView(R.id.order_tv_jifen) TextView mJifen;
		@InjectView(R.id.order_tv_money) TextView mMoney;
		@InjectView(R.id.order_tv_state) TextView mState;
		@InjectView(R.id.order_tv_his) TextView mHis;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
