/*
 * Shows a pull-to-refresh list of lecturers that the fragment fetches as "not concerned", loads
 * them in pages, and lets the user follow one or open their home page. A pull-down clears beanList
 * and requests with id -1. A pull-up requests with the id of the last loaded lecturer. Replies
 * come back through requestSuccess, routed by request type. It parses the JSON with Gson and
 * appends to beanList, the same list object the adapter renders, so each change to that list is
 * followed by notifyDataSetChanged. A load is started each time the fragment resumes.
 */
package cn.syveria.syveria.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.activity.LoginActivity;
import cn.syveria.syveria.activity.MyHighterUp;
import cn.syveria.syveria.bean.NoConcernedBean;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.pulltorefresh.library.ILoadingLayout;
import cn.syveria.syveria.pulltorefresh.library.PullToRefreshBase;
import cn.syveria.syveria.pulltorefresh.library.PullToRefreshListView;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.Util;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 加载未关注的讲师信息
 */
public class NotconcernedFragment extends BaseFragment {
    /**
     * Created in onCreateView over beanList. requestSuccess calls notifyDataSetChanged on it, so
     * it must exist before any page reply arrives.
     */
    private HighterNotconcernedAdapter adapter;
    /**
     * This list is shared by reference with the adapter. Removing a row on follow shrinks this
     * list too, which changes the last id sent by the next pull-up.
     */
    private ArrayList<NoConcernedBean.LecturersEntity> beanList = new ArrayList<NoConcernedBean.LecturersEntity>();

    /**
     * ButterKnife.reset in onDestroyView sets this back to null. That is why the callbacks that
     * can run after the view is gone check it first.
     */
    @InjectView(R.id.pullToRefreshView)
    PullToRefreshListView pullToRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notconcerned_gaoshou, container, false);
        ButterKnife.inject(this, view);
        // BOTH enables pull-down, which reloads from scratch, and pull-up, which loads the next
        // page. OnRefreshListener2 below delivers the two directions to separate methods.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        initIndicator();
        // The first load is the refresh that onResume starts (clear, then reload), so no load is
        // sent here that could append to it.
        adapter = new HighterNotconcernedAdapter(getActivity(), beanList);
        pullToRefresh.setAdapter(adapter);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both branches clear the list before sending. notifyDataSetChanged runs right
                // away rather than when the reply arrives, so the ListView stops showing rows its
                // adapter no longer holds.
                if (UserInfo.getCurUserInfo(getActivity()) == null) {
                    beanList.clear();
                    requestUrl_notUser(-1);
                } else {
                    beanList.clear();
                    requestUrl(-1);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With nothing loaded, the request starts at -1. Otherwise the last lecturer's id
                // is sent: a list ending with id 57 requests getMoreNotHighter(57). Nothing is
                // cleared here, so the reply is appended.
                if (beanList == null || beanList.size() == 0) {
                    if (UserInfo.getCurUserInfo(getActivity()) == null) {
                        requestUrl_notUser(-1);
                    } else {
                        requestUrl(-1);
                    }
                } else {
                    if (UserInfo.getCurUserInfo(getActivity()) == null) {
                        requestUrl_notUser(beanList.get(beanList.size() - 1).getId());
                    } else {
                        requestUrl(beanList.get(beanList.size() - 1).getId());
                    }
                }
            }
        });
        return view;
    }

    /**
     * 下拉刷新
     */
    private void initIndicator() {
        // getLoadingLayoutProxy(true, false) selects only the pull-down header, so these labels do
        // not apply to the pull-up footer.
        ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("松开刷新数据...");// 下来达到一定距离时，显示的提示
        // The last-updated text is stamped once, when the view is created.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        startLabels.setLastUpdatedLabel("上次更新时间:" + date);
    }

    /**
     * Public entry point that clears MyHighterUp.IS_NEED_REFRCH_NO and starts the same refresh as
     * onResume. Before onCreateView, or after onDestroyView has reset the field, it does nothing
     * and leaves the flag as it was.
     */
    public void refrch() {
        if (pullToRefresh != null) {
            MyHighterUp.IS_NEED_REFRCH_NO = false;
            pullToRefresh.setRefreshing(true);
        }
    }

    /**
     * Sends a GET tagged NOTCONCERNED_HIGHTERUP. The tag is what selects the parsing branch in
     * requestSuccess.
     */
    public void requestUrl(int id) {
        String url = RequestData.getMoreNotHighter(id);
        requestGet(RequestData.NOTCONCERNED_HIGHTERUP, url);
    }

    /**
     * Used when nobody is signed in. It builds the URL and tag the same way as requestUrl.
     */
    public void requestUrl_notUser(int id) {
        String url = RequestData.getMoreNotHighter(id);
        requestGet(RequestData.NOTCONCERNED_HIGHTERUP, url);
    }

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);
        // onRefreshComplete runs first for every request type, including the follow POST, so any
        // showing indicator is stopped.
        if (pullToRefresh != null) {
            pullToRefresh.onRefreshComplete();
        }
        if (requestType == RequestData.NOTCONCERNED_HIGHTERUP) {
            JSONObject mResponse = response.getMessage();
            Gson gson = new Gson();
            // Gson maps the reply JSON onto NoConcernedBean. A page with lecturers is appended and
            // redrawn. A null or empty lecturer list leaves beanList unchanged, so after a
            // pull-down the list stays empty.
            NoConcernedBean noConcernedBean = gson.fromJson(mResponse.toString(), NoConcernedBean.class);
            if (noConcernedBean.getLecturers() != null && noConcernedBean.getLecturers().size() != 0) {
                beanList.addAll(noConcernedBean.getLecturers());
                adapter.notifyDataSetChanged();
            } else {
                if (pullToRefresh != null) {
                    pullToRefresh.onRefreshComplete();
                }
            }
        } else if (requestType == RequestData.CONCERNED_JIANGSHI) {
            if (response.getMessage().has("fans_count")) {
            }
        } else if (requestType == RequestData.NOMORE_HIGHTERUP) {
            // NOMORE_HIGHTERUP replies are parsed and appended exactly like
            // NOTCONCERNED_HIGHTERUP.
            JSONObject mResponse = response.getMessage();
            Gson gson = new Gson();
            NoConcernedBean noConcernedBean = gson.fromJson(mResponse.toString(), NoConcernedBean.class);
            if (noConcernedBean.getLecturers() != null && noConcernedBean.getLecturers().size() != 0) {
                beanList.addAll(noConcernedBean.getLecturers());
                adapter.notifyDataSetChanged();
            } else {
                if (pullToRefresh != null) {
                    pullToRefresh.onRefreshComplete();
                }
            }
        } else if (requestType == RequestData.CONCERNED_JIANGSHI) {
            if (response.getMessage().has("fans_count")) {
            }
        }
    }

    @Override
    public void requestError(int requestType, ResponseData response) {
        // On failure only the indicator stops. beanList keeps what it held, so a failed pull-down
        // leaves the list cleared.
        super.requestError(requestType, response);
        if (pullToRefresh != null) {
            pullToRefresh.onRefreshComplete();
        }
    }


    /**
     * Ends the refresh animation without touching the data, and does nothing once the view is
     * gone.
     */
    public void listShopLoading() {
        if (pullToRefresh != null) {
            pullToRefresh.onRefreshComplete();
        }
    }


    /**
     * Each row shows avatar, name, title, fan count, daily post count and last feed time. Each row
     * also wires two clicks: follow, and open the lecturer's home page.
     */
    public class HighterNotconcernedAdapter extends BaseAdapter {
        private ArrayList<NoConcernedBean.LecturersEntity> list;
        public ImageLoader imageLoader = ImageLoader.getInstance();
        public DisplayImageOptions options;

        public HighterNotconcernedAdapter(Context context, ArrayList<NoConcernedBean.LecturersEntity> list) {
            this.list = list;
            // Avatars fall back to default_photo for an empty URL or a failed load. RGB_565 uses
            // two bytes per pixel instead of four. resetViewBeforeLoading clears a recycled row's
            // previous avatar. Images are cached in memory and on disk and fade in over 300 ms.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.default_photo)
                    .showImageOnFail(R.drawable.default_photo)
                    .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).cacheOnDisc(true)
                    .cacheInMemory(true).displayer(new FadeInBitmapDisplayer(300)).build();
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
            ViewHolder holder = null;
            // A row is inflated only when the ListView has none to recycle. The holder kept in the
            // tag saves repeating the view lookups on reuse.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.layout_notconcerned_content, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            imageLoader.displayImage(list.get(position).getFull_avatar_url(), holder.gaoshouPhoto, options);//头像
            holder.gaoshouTitle.setText(list.get(position).getName());//大咖名字
            holder.gaoshouZhicheng.setText(list.get(position).getTitle());//大咖称号
            // Counts from 10000 are shown in units of 万: 25000 reaches decimalFormat as 2.5.
            // Smaller counts print as they are, for example 800人.
            if (list.get(position).getFans_count() >= 10000) {
                holder.gaoshouFensi.setText(Util.decimalFormat.format(list.get(position).getFans_count() / (double) 10000) + "万人");//粉丝
            } else {
                holder.gaoshouFensi.setText(list.get(position).getFans_count() + "人");//粉丝
            }
            int zhiboNumInt = list.get(position).getDay_talk_count();
            // The same scaling by 1000: 1500 posts a day reaches decimalFormat as 1.5 before the 千
            // suffix is added.
            if (zhiboNumInt >= 1000) {
                holder.gaoshouZhibonum.setText(Util.decimalFormat.format(zhiboNumInt / (double) 1000) + "千条/天");//直播条数
            } else {
                holder.gaoshouZhibonum.setText(zhiboNumInt + "条/天");//直播条数
            }
            // Timestamps longer than 16 characters are shortened through Util.getShortTime2.
            // Shorter strings are shown unchanged.
            if (list.get(position).getLast_feed_at().length() > 16) {
                holder.gaoshouTime.setText(Util.getShortTime2(list.get(position).getLast_feed_at()));
            } else {
                holder.gaoshouTime.setText(list.get(position).getLast_feed_at());
            }
            //关注按钮点击事件
            holder.lin_guanzhu.setOnClickListener(new View.OnClickListener() {
                // Both listeners are set again on every bind, so the captured position is the
                // recycled row's current index.
                @Override
                public void onClick(View v) {
                    // A guest gets the login dialog and no request is sent.
                    if (UserInfo.getCurUserInfo(getActivity()) == null) {
                        showLogin();
                    } else {
                        // 发送关注请求后，先从列表中移除该讲师并更新UI
                        requestPost(RequestData.CONCERNED_JIANGSHI, RequestData.getConceeund(list.get(position).getId()));
                        // These are static flags in MyHighterUp and MainActivity. The POST above
                        // reads list.get(position) before the remove, because afterwards the same
                        // index points at the next lecturer.
                        MyHighterUp.IS_NEED_REFRCH_YES = true;
                        MainActivity.REFRCH_HOME = true;
                        MainActivity.REFRCH_FOLLOW = true;
                        list.remove(position);
                        notifyDataSetChanged();//更新UI
                        // When the last lecturer is removed, a refresh starts so the list is
                        // refilled.
                        if (list.size() == 0) {
                            pullToRefresh.setRefreshing(true);
                        }
                    }

                }
            });

            //整个item的点击事件，跳转到大咖的首页
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens HighterUpHome with the lecturer's id under the extra key "id".
                    Intent intent = new Intent(getActivity(), HighterUpHome.class);
                    intent.putExtra("id", list.get(position).getId());
                    getActivity().startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * ButterKnife.inject in the constructor fills these fields through the generated injector
         * for this class.
         */
        class ViewHolder {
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

            @InjectView(R.id.gaoshou_guanzhu)
            TextView gaoshouguanzhu;

            @InjectView(R.id.gaoshou_time)
            TextView gaoshouTime;
            @InjectView(R.id.no_lin_guanzhu)
            LinearLayout lin_guanzhu;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    private void showLogin() {
        // Theme 0 makes the dialog use the context's default dialog theme. requestWindowFeature
        // must come before setContentView, or Android throws.
        final Dialog selectDialog = new Dialog(getActivity(), 0);
        selectDialog.setCancelable(true);
        selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectDialog.setContentView(R.layout.layout_dialog_content3);
        Button btn = (Button) selectDialog.findViewById(R.id.button_ok);
        Button button_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
        button_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button logs its own analytics event id before closing the dialog.
                MobclickAgent.onEvent(getActivity(), "70005");
                selectDialog.dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved phone and pass values are passed to LoginActivity only when both are
                // non-blank. Otherwise the login screen opens with no extras.
                SharePreferenceHelp mSp = SharePreferenceHelp.getInstance(getActivity());
                String phone_code = mSp.getStringValue("phone");
                String passwor = mSp.getStringValue("pass");
                if (Util.isBlank(phone_code) || Util.isBlank(passwor)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class)
                            .putExtra("phone", phone_code).putExtra("pass", passwor));
                }
                MobclickAgent.onEvent(getActivity(), "70006");
                selectDialog.dismiss();
            }
        });
        selectDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first display and on every return to this screen, including from
        // HighterUpHome or LoginActivity.
        pullToRefresh.setRefreshing(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets pullToRefresh back to null through the generated reset. beanList survives, and
        // onCreateView builds a new adapter over the same list if the view is created again.
        ButterKnife.reset(this);
    }
}
