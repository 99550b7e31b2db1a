/*
 * Shows GiftsBean entries as cells with an image, name, price and a count badge. clearSelection
 * records which position is selected and what count to show. getView then shows that count only on
 * the selected cell, unless the item is type 0 with no usable virtual prizes, and only when the
 * count does not exceed the item's max_num.
 */
package cn.syveria.syveria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.GiftsBean;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class GiftsAdapter extends BaseAdapter {
	private Context context;
	private List<GiftsBean> list;

	public GiftsAdapter(Context context, List<GiftsBean> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches a cell's four subviews, found once by findViewById when the cell is inflated.
	 */
	class Hodler {
		ImageView image;
		TextView price;
		TextView name;
		TextView tab_mes;
	}

	/**
	 * A value of -1 means no cell is selected, because positions start at 0.
	 */
	private int selectedPosition = -1;
	private int number = 1;

	public void clearSelection(int position, int number) {
		this.selectedPosition = position;
		// A count of 0 is stored as 1, so a selected cell's badge never shows 0.
		if (number == 0) {
			this.number = 1;
		} else {
			this.number = number;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodler hodler;
		if (convertView == null) {
			hodler = new Hodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.girts_item, null);
			hodler.image = (ImageView) convertView
					.findViewById(R.id.image_gift);
			hodler.price = (TextView) convertView.findViewById(R.id.price);
			hodler.name = (TextView) convertView.findViewById(R.id.name);
			hodler.tab_mes = (TextView) convertView.findViewById(R.id.tab_mes);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(hodler.image, list.get(position).getImg());
		// Everything from the last dot onward is dropped, so a price string of 12.50 is shown as
		// 12元. The price must not be null, or contains throws.
		String str=list.get(position).getPrice();
		if(str.contains(".")){
			str=str.substring(0,str.lastIndexOf('.'));
		}
		hodler.name.setText(list.get(position).getName());
		// Type 0 items show their usable virtual prize count followed by 个 instead of a price.
		if(list.get(position).getType_id()==0){
			int num=list.get(position).getUsable_virtual_prize_num();
			hodler.price.setText(num+"个");
		}else {
			hodler.price.setText(str+"元");
		}

		// Every cell that is not selected hides its badge, which also hides a badge left on a
		// recycled view.
		if (selectedPosition == position) {
			if(list.get(position).getType_id()==0&&list.get(position).getUsable_virtual_prize_num()==0){
				hodler.tab_mes.setVisibility(View.INVISIBLE);
			}else {
				if (number <= list.get(position).getMax_num()) {
					hodler.tab_mes.setVisibility(View.VISIBLE);
					hodler.tab_mes.setText(number + "");
				}
			}

		} else {
			hodler.tab_mes.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
