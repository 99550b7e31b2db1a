/*
 * Lists lecturer entries with avatar, name, title, fan count, daily talk count and last feed time.
 * The constructor builds one DisplayImageOptions that every row shares. getView hands each avatar
 * url to the shared Universal Image Loader instance and binds the text fields through a
 * ButterKnife holder. It also makes the avatar open HighterUpHome for that entry's id. The adapter
 * reads the caller's list directly, so that list must be an ArrayList.
 */
package cn.syveria.syveria.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.bean.MoreConcernedBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HighterListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MoreConcernedBean.LecturersEntity> list;


    /**
     * ImageLoader.getInstance returns the process-wide loader, which must be initialised with a
     * configuration before displayImage runs.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public DisplayImageOptions options;

    public HighterListAdapter(Context context, List<MoreConcernedBean.LecturersEntity> list){
        this.context = context;
		// The cast throws ClassCastException unless the caller passes an ArrayList.
		this.list = (ArrayList<MoreConcernedBean.LecturersEntity>) list;
        // Empty or failed urls fall back to default_photo, and RGB_565 uses two bytes per pixel
        // instead of four for ARGB_8888. resetViewBeforeLoading clears a recycled avatar before
        // the new image arrives. Images are cached in memory and on disk, then faded in over 300
        // ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_photo)
                .showImageOnFail(R.drawable.default_photo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(300))// 淡入
                .build();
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

        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
        // Rows are inflated only when no recycled view is given; the holder kept in the tag avoids
        // repeating the id lookups on later binds.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_concerned_content, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
        }else {
			holder = (ViewHolder) view.getTag();
		}

        imageLoader.displayImage(list.get(i).getFull_avatar_url(), holder.gaoshouPhoto, options);
        // The listener is replaced on every bind so it captures this row's position i.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an Activity.
        holder.gaoshouPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HighterUpHome.class);
				intent.putExtra("id", list.get(i).getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
		holder.gaoshouTitle.setText(list.get(i).getName());
		holder.gaoshouZhicheng.setText(list.get(i).getTitle());
		holder.gaoshouFensi.setText(list.get(i).getFans_count());
		holder.gaoshouZhibonum.setText(list.get(i).getDay_talk_count());
		holder.gaoshouTime.setText(list.get(i).getLast_feed_at());
        return view;
    }

	static class ViewHolder {
		@InjectView(R.id.gaoshou_photo)
		CircleImageView gaoshouPhoto;
		@InjectView(R.id.gaoshou_title)
		TextView gaoshouTitle;
		@InjectView(R.id.gaoshou_zhicheng)
		TextView gaoshouZhicheng;
		@InjectView(R.id.gaoshou_fensi)
		TextView gaoshouFensi;
		@InjectView(R.id.gaoshou_zhibonum)
		TextView gaoshouZhibonum;
		@InjectView(R.id.gaoshou_liuyan)
		TextView gaoshouLiuyan;
		@InjectView(R.id.gaoshou_time)
		TextView gaoshouTime;
		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
