/*
 * Fills a ListView with FoundBean entries, showing each entry's name and content and an icon and
 * background picked by row position. getView reuses rows through a ButterKnife-bound ViewHolder
 * kept in the view tag. It also attaches a click listener that opens MyHighterUp for the first
 * row. For other rows the listener opens FoundDetailActivity with the entry's name and url, or
 * shows a toast when the url is empty. The adapter keeps the caller's list reference, so getView
 * always reads the caller's current contents.
 */
package cn.syveria.syveria.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.FoundDetailActivity;
import cn.syveria.syveria.activity.MyHighterUp;
import cn.syveria.syveria.bean.FoundBean;

import java.util.ArrayList;
import java.util.List;

public class FoundAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FoundBean> list;

	public FoundAdapter(Context context, List<FoundBean> list) {
		this.context = context;
		// The cast requires the caller to pass an ArrayList; any other List implementation throws
		// ClassCastException here.
		this.list = (ArrayList<FoundBean>) list;
	}

	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Row ids are just positions, so an entry's id changes when entries before it are inserted
		// or removed.
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// A null view means no recycled row is available, so the layout is inflated and its holder
		// is cached in the tag. Otherwise the earlier holder is taken from the tag, which assumes
		// every recycled view was inflated by this adapter.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.content_fount, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.mName.setText(list.get(i).getName());
		holder.mContent.setText(list.get(i).getContent());
		// Icon and background depend only on positions 0 to 5, not on the bean's data. For
		// example, row 2 always gets the faxian_wyw pair, whichever entry sits there.
		if (i == 0) {
			holder.mIcon.setImageResource(R.drawable.faxian_tnr);
			holder.mFound.setBackgroundResource(R.drawable.faxian_tnr_bg);
		}else if(i == 1){
			holder.mIcon.setImageResource(R.drawable.faxian_yqlb);
			holder.mFound.setBackgroundResource(R.drawable.faxian_yqlb_bg);
		}else if(i == 2){
			holder.mIcon.setImageResource(R.drawable.faxian_wyw);
			holder.mFound.setBackgroundResource(R.drawable.faxian_wyw_bg);
		}else if(i == 3){
			holder.mIcon.setImageResource(R.drawable.faxian_bdt);
			holder.mFound.setBackgroundResource(R.drawable.faxian_bdt_bg);
		}else if(i == 4){
			holder.mIcon.setImageResource(R.drawable.faxian_gslb);
			holder.mFound.setBackgroundResource(R.drawable.faxian_gslb_bg);
		}else if(i == 5){
			holder.mIcon.setImageResource(R.drawable.faxian_ddj);
			holder.mFound.setBackgroundResource(R.drawable.faxian_ddj_bg);
		}
		// A new listener is set on every bind so that the captured final position i matches the
		// entry this recycled view now shows.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Row 0 skips the url check and opens MyHighterUp with extra index 1. Any other
				// row needs a non-null, non-empty url to open FoundDetailActivity, and otherwise
				// only shows a short toast.
				if(i == 0){
					Intent intent = new Intent(context,MyHighterUp.class);
					intent.putExtra("index", 1);
					context.startActivity(intent);
				}else{
					if(list.get(i).getUrl()==null ||"".equals(list.get(i).getUrl())){
						Toast.makeText(context, "即将上线，敬请期待", Toast.LENGTH_SHORT).show();
					}else {
						Intent intentHot = new Intent(context, FoundDetailActivity.class);
						intentHot.putExtra("name", list.get(i).getName());
						intentHot.putExtra("url", list.get(i).getUrl());
						context.startActivity(intentHot);
					}
				}
			}
		});

		return view;
	}

	/**
	 * Keeps the row's subviews so that lookups by id happen once per inflated row rather than on
	 * every bind.
	 */
	static class ViewHolder {
		@InjectView(R.id.found_iv_icon)
		ImageView mIcon;
		@InjectView(R.id.found_tv_name)
		TextView mName;
		@InjectView(R.id.found_tv_content)
		TextView mContent;
		@InjectView(R.id.found_ll)
		LinearLayout mFound;
		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
