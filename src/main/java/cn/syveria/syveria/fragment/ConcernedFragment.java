/*
 * Shows the lecturers the user follows in a pull-to-refresh list and keeps it in step with the
 * server. Full loads (MORE_HIGHTERUP) are sent on view creation, on every resume, on pull-down, on
 * a "shuaxin" broadcast and after a pin succeeds, and their result replaces beanList. Pull-up
 * sends a paged request (CONCERNED_HIGHTERUP) built from the last row's id, and its result is
 * appended. Answers come back through requestSuccess and requestError, keyed by request type. The
 * adapter renders beanList itself. When no user is signed in, or no lecturers come back, the list
 * is hidden and the ll_empty panel offers login or a way to follow lecturers.
 */
package cn.syveria.syveria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.activity.LoginActivity;
import cn.syveria.syveria.activity.MyHighterUp;
import cn.syveria.syveria.bean.MoreConcernedBean;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.pulltorefresh.library.ILoadingLayout;
import cn.syveria.syveria.pulltorefresh.library.PullToRefreshBase;
import cn.syveria.syveria.pulltorefresh.library.PullToRefreshListView;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.ConcernedPopwindow;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 说明：已关注的高手页
 */
public class ConcernedFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These are bound in onCreateView and set to null in onDestroyView, which is why later
     * callbacks check pullToRefresh and ll_empty for null.
     */
    @InjectView(R.id.guanzhulist_tv_empty)
    TextView mTv_empty;
    @InjectView(R.id.btn_goguanzhu)
    Button mBt_empty;
    @InjectView(R.id.pullToRefreshView)
    PullToRefreshListView pullToRefresh;
    @InjectView(R.id.empty)
    LinearLayout ll_empty;
    /**
     * A new popup is created on each tap of a row's arrow, and the popup item listener dismisses
     * whichever one was made last.
     */
    ConcernedPopwindow popwindow;
    /**
     * This is shared with the adapter as its backing list, and it must stay an ArrayList because
     * the adapter constructor casts it to one.
     */
    List<MoreConcernedBean.LecturersEntity> beanList =new ArrayList<MoreConcernedBean.LecturersEntity>();
    HighterListAdapter adapter;
    /**
     * It is registered in onCreateView and unregistered in onDestroyView.
     */
    private ShuaXinReceiver receiver = new ShuaXinReceiver();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notconcerned_gaoshou, container, false);
        ButterKnife.inject(this, view);
        MobclickAgent.onEvent(getActivity(), "20002");

        // BOTH enables pull-down, which reloads everything, and pull-up, which loads the next
        // page, in the listener below.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        initIndicator();
        // Shows the refreshing header at once, and the full load sent next ends it through
        // onRefreshComplete in requestSuccess or requestError.
        pullToRefresh.setRefreshing(true);

        requestGet(RequestData.MORE_HIGHTERUP, RequestData.getMoreHighter());

        // The adapter holds beanList itself, not a copy, so changes made to beanList reach the
        // rows after notifyDataSetChanged.
        adapter = new HighterListAdapter(getActivity(), beanList);
        pullToRefresh.setAdapter(adapter);
        mBt_empty.setOnClickListener(this);
        // When signed out, the list is hidden and the panel asks the user to log in. The full load
        // above has already been sent, and its result can still show the list if it returns
        // lecturers.
        if (UserInfo.getCurUserInfo(getActivity()) == null) {
            beanList.clear();
            if (pullToRefresh != null) {
                pullToRefresh.setVisibility(View.GONE);
            }
            ll_empty.setVisibility(View.VISIBLE);
            mTv_empty.setText("您只有登录后才能享受该服务哦");
            mBt_empty.setText("马上登录");
        }

        try{
            //注册广播，更新数据
            IntentFilter filter = new IntentFilter("shuaxin");
            Util.debug("====注测监听======");
            // A failure to register is only logged, so the screen still works but gets no
            // broadcast-driven reloads.
            getActivity().registerReceiver(receiver, filter);
        }catch (Exception e){
            Util.debug("====注测监听eeee======"+e.toString());
        }

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down while signed out shows the sign-in prompt again and sends no
                // request.
                if (UserInfo.getCurUserInfo(getActivity()) == null) {
                    beanList.clear();
                    if (pullToRefresh != null) {
                        pullToRefresh.setVisibility(View.GONE);
                    }
                    ll_empty.setVisibility(View.VISIBLE);
                    mTv_empty.setText("您只有登录后才能享受该服务哦");
                    mBt_empty.setText("马上登录");
                } else {
                    // Reloads from the start with MORE_HIGHTERUP, whose result replaces the list, so
                    // it cannot add to the rows of the full-list loads sent on create and resume.
                    beanList.clear();
                    adapter.notifyDataSetChanged();
                    if (ll_empty != null) {
                        ll_empty.setVisibility(View.GONE);
                    }
                    pullToRefresh.setVisibility(View.VISIBLE);
                    requestGet(RequestData.MORE_HIGHTERUP, RequestData.getMoreHighter());
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last loaded lecturer's id is the paging cursor. With rows whose ids are 12,
                // 7 and 5, the request is built from getMoreHighter(5).
                if (beanList.size() != 0) {
                    if (UserInfo.getCurUserInfo(getActivity()) == null) {
                        // Both branches build the same request, so being signed in or out does not
                        // change the paged query.
                        requestUrl_notUser(beanList.get(beanList.size() - 1).getId());
                    } else {
                        requestUrl(beanList.get(beanList.size() - 1).getId());
                    }
                } else {
                    // With no rows, a signed-in user asks for the first page with id -1, while a
                    // signed-out user sends nothing.
                    if (UserInfo.getCurUserInfo(getActivity()) != null) {
                        requestUrl(-1);
                    }
                }
            }
        });


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Sets labels on the pull-down header only, since getLoadingLayoutProxy(true, false) picks the
     * start layout and not the end one.
     */
    private void initIndicator() {
        ILoadingLayout startLabels = pullToRefresh
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("松开刷新数据...");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time is formatted once here, so the label shows when the view was built, not when
        // the last refresh finished.
        startLabels.setLastUpdatedLabel("上次更新时间:" + sdf.format(new Date()));

    }

    /**
     * The answer comes back as CONCERNED_HIGHTERUP, so requestSuccess appends it to beanList
     * rather than replacing the list.
     */
    public void requestUrl(int id) {
        String url = RequestData.getMoreHighter(id);
        requestGet(RequestData.CONCERNED_HIGHTERUP, url);
    }

    public void requestUrl_notUser(int id) {
        String url = RequestData.getMoreHighter(id);
        requestGet(RequestData.CONCERNED_HIGHTERUP, url);
    }

    /**
     * Lets other code start the refresh indicator and clear MyHighterUp's refresh flag. It does
     * nothing while the view is destroyed, because pullToRefresh is null then.
     */
    public void refrch() {
        if (pullToRefresh != null) {
            MyHighterUp.IS_NEED_REFRCH_YES = false;
            pullToRefresh.setRefreshing(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_goguanzhu:
                if (UserInfo.getCurUserInfo(getActivity()) != null) {
                    startActivity(new Intent(getActivity(), MyHighterUp.class).putExtra("index", 1));
                } else {
                    SharePreferenceHelp mSp = SharePreferenceHelp.getInstance(getActivity());
                    String phone_code = mSp.getStringValue("phone");
                    String passwor = mSp.getStringValue("pass");
                    // The saved phone and password are passed to the login screen only when both
                    // are non-blank; otherwise the login screen opens with no extras.
                    if (!Util.isBlank(phone_code) && !Util.isBlank(passwor)) {
                        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class)
                                .putExtra("phone", phone_code).putExtra("pass", passwor));
                    } else {
                        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    }

                }

                break;

        }
    }

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);
        // Any answer ends the refresh animation, whichever request it belongs to.
        if (pullToRefresh != null) {
            pullToRefresh.onRefreshComplete();
        }
        // A paged result: its lecturers are added after the rows already shown.
        if (requestType == RequestData.CONCERNED_HIGHTERUP) {
            JSONObject jsonObject = response.getMessage();
            Gson gson = new Gson();
            MoreConcernedBean moreConcernedBean = gson.fromJson(jsonObject.toString(), MoreConcernedBean.class);
            if (moreConcernedBean.getLecturers() != null && moreConcernedBean.getLecturers().size() != 0) {
                if (pullToRefresh != null) {
                    pullToRefresh.setVisibility(View.VISIBLE);
                }

                if (ll_empty != null) {
                    ll_empty.setVisibility(View.GONE);
                }

                beanList.addAll(moreConcernedBean.getLecturers());
                adapter.notifyDataSetChanged();
            } else {
                // An empty page with rows already shown leaves the list unchanged. With no rows at
                // all, the panel says that no lecturer is followed yet.
                if (beanList != null && beanList.size() != 0) {
                    if (pullToRefresh != null) {
                        pullToRefresh.onRefreshComplete();
                    }
                } else if (ll_empty != null) {
                    if (pullToRefresh != null) {
                        pullToRefresh.setVisibility(View.GONE);
                    }
                    ll_empty.setVisibility(View.VISIBLE);
                    mTv_empty.setText("您现在还没有关注讲师");
                    mBt_empty.setText("去关注");
                }
            }
        }

        // This is a full result, so it replaces the whole list (clear, then addAll). It is
        // requested on create, on resume, on pull-down, on the broadcast and after a pin.
        if (requestType == RequestData.MORE_HIGHTERUP) {
            JSONObject jsonObject = response.getMessage();
            Gson gson = new Gson();
            MoreConcernedBean moreConcernedBean = gson.fromJson(jsonObject.toString(), MoreConcernedBean.class);
            //有的东西
            if (moreConcernedBean.getLecturers() != null && moreConcernedBean.getLecturers().size() != 0) {
                if (pullToRefresh != null) {
                    pullToRefresh.setVisibility(View.VISIBLE);
                }

                if (ll_empty != null) {
                    ll_empty.setVisibility(View.GONE);
                }
                beanList.clear();
                beanList.addAll(moreConcernedBean.getLecturers());
                adapter.notifyDataSetChanged();
            } else {
                if (moreConcernedBean.getLecturers() != null && moreConcernedBean.getLecturers().size() != 0) {
                    if (pullToRefresh != null) {
                        pullToRefresh.onRefreshComplete();
                    }
                    beanList.clear();
                    beanList.addAll(moreConcernedBean.getLecturers());
                    adapter.notifyDataSetChanged();
                } else if (ll_empty != null) {
                    if (pullToRefresh != null) {
                        pullToRefresh.setVisibility(View.GONE);
                    }
                    ll_empty.setVisibility(View.VISIBLE);
                    mTv_empty.setText("您现在还没有关注讲师");
                    mBt_empty.setText("去关注");
                }
            }
        } else if (requestType == RequestData.CONCERNED_ZHIDING) {
            // A pin succeeded on the server, so the whole list is fetched again and replaces the
            // order set locally in the popup listener.
            requestGet(RequestData.MORE_HIGHTERUP, RequestData.getMoreHighter());
        }

    }

    @Override
    public void requestError(int requestType, ResponseData response) {
        super.requestError(requestType, response);
        // A failed request changes no data and only stops the refresh indicator.
        if (pullToRefresh != null) {
            pullToRefresh.onRefreshComplete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, so callbacks that arrive after this see null fields.
        ButterKnife.reset(this);
        if (receiver != null) {
            try{
                Util.debug("====注销监听======");
                // Undoes the registration from onCreateView. A failure here is printed and
                // ignored, so teardown continues.
                getActivity().unregisterReceiver(receiver);
            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume sends a full load, including the first resume right after onCreateView, so
        // the list is requested twice when the screen first opens.
        requestGet(RequestData.MORE_HIGHTERUP, RequestData.getMoreHighter());
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Renders each followed lecturer as a row and works directly on the fragment's beanList. It
     * reads and writes the fragment fields popwindow, selectedPosition and itemsOnClick.
     */
    public class HighterListAdapter extends BaseAdapter {

        private Context context;
        public ImageLoader imageLoader = ImageLoader.getInstance();
        private ArrayList<MoreConcernedBean.LecturersEntity> list;
        public DisplayImageOptions options;

        public HighterListAdapter() {

        }

        public HighterListAdapter(Context context, List<MoreConcernedBean.LecturersEntity> list) {
            this.context = context;
            this.list = (ArrayList<MoreConcernedBean.LecturersEntity>) list;
            // Avatars fall back to default_photo when the URI is empty or loading fails, and they
            // are decoded as RGB_565, cached in memory and on disc, and faded in over 300 ms.
            // resetViewBeforeLoading clears a recycled row's old avatar first.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.default_photo).showImageOnFail(R.drawable.default_photo)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true).cacheOnDisc(true).cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        /**
         * The position doubles as the item id.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated and its holder is kept in the tag. A recycled row reuses that
            // holder, and the code below overwrites its content.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.layout_concerned_content, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            imageLoader.displayImage(list.get(i).getFull_avatar_url(),holder.gaoshouPhoto,options);
            // The listener keeps the position i and reads list.get(i) when tapped, so it opens
            // whichever lecturer is at that index then, passing its id to HighterUpHome.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, HighterUpHome.class);
                    intent.putExtra("id", list.get(i).getId());
                    context.startActivity(intent);
                    MobclickAgent.onEvent(getActivity(), "20010");
                }
            });

            holder.gaoshouTitle.setText(list.get(i).getName());
            holder.gaoshouZhicheng.setText(list.get(i).getTitle());

            if (list.get(i).getFans_count() >= 10000) {
                // Counts of 10000 or more are shown in units of 10000. For example, 25000 gives
                // 25000 / 10000.0 = 2.5, which is formatted by Util.decimalFormat and followed by
                // 万人, while 9999 is shown as 9999人.
                holder.gaoshouFensi.setText(Util.decimalFormat.format(list.get(i).getFans_count() / 10000.0) + "万人");
            } else {
                holder.gaoshouFensi.setText(list.get(i).getFans_count() + "人");
            }

            int day_talk_count = list.get(i).getDay_talk_count();
            // The same scheme applies in units of 1000 per day: 1500 gives 1.5 before formatting,
            // while 999 prints as 999条/天.
            if (day_talk_count >= 1000) {
                holder.gaoshouZhibonum.setText(Util.decimalFormat.format(day_talk_count / 1000.0) + "千条/天");
            } else {
                holder.gaoshouZhibonum.setText(day_talk_count + "条/天");
            }

            // Strings longer than 16 characters go through Util.getShortTime2, and shorter ones
            // are shown unchanged. getLast_feed_at() must not be null here.
            if (list.get(i).getLast_feed_at().length() > 16) {
                holder.gaoshouTime.setText(Util.getShortTime2(list.get(i).getLast_feed_at()));
            } else {
                holder.gaoshouTime.setText(list.get(i).getLast_feed_at());
            }


            // Copied into a final local so the listener below can show the popup under this row's
            // arrow.
            final ViewHolder finalHolder = holder;
            holder.xiangxia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored in a fragment field because the popup item listener
                    // reads it later to know which row to pin.
                    selectedPosition = i;
                    // The popup receives the row's lecturer, the whole list, the position and the
                    // current itemsOnClick. That field is replaced on every getView call, but each
                    // replacement acts the same way, reading selectedPosition and list.
                    popwindow = new ConcernedPopwindow(getActivity(),
                            list.get(i),
                            list,
                            i,
                            itemsOnClick);
                    popwindow.showAsDropDown(finalHolder.xiangxia);
                    MobclickAgent.onEvent(getActivity(), "20011");
                }
            });

            // Flags 1, 2 and 3 pick niu3, niu2 and niu1, and flag 0 hides the badge. Any other
            // value leaves the badge as the recycled row had it.
            if (list.get(i).getFlag() == 0) {
                holder.ivLevel.setVisibility(View.GONE);
            } else if (list.get(i).getFlag() == 1) {
                holder.ivLevel.setVisibility(View.VISIBLE);
                holder.ivLevel.setImageResource(R.drawable.niu3);
            } else if (list.get(i).getFlag() == 2) {
                holder.ivLevel.setVisibility(View.VISIBLE);
                holder.ivLevel.setImageResource(R.drawable.niu2);
            } else if (list.get(i).getFlag() == 3) {
                holder.ivLevel.setVisibility(View.VISIBLE);
                holder.ivLevel.setImageResource(R.drawable.niu1);
            }

            //为弹出框添加监听
            itemsOnClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the popup. For the pin item it then posts the pin request and
                    // moves the lecturer at selectedPosition to the top; for example, pinning
                    // position 2 of A, B, C gives C, A, B.
                    popwindow.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_zhiding:
                            requestPost(RequestData.CONCERNED_ZHIDING, RequestData.getZhiDing(list.get(selectedPosition).getId()));
                            MoreConcernedBean.LecturersEntity entity = list.get(selectedPosition);
                            list.remove(selectedPosition);
                            list.add(0, entity);
                            MobclickAgent.onEvent(getActivity(), "20012");
                            break;
                        default:
                            break;
                    }
                }
            };

            return convertView;
        }


        /**
         * Holds one row's views so they are looked up once for each inflated row; ButterKnife
         * fills the fields in the constructor.
         */
        class ViewHolder {
            @InjectView(R.id.ll_top)
            LinearLayout llTop;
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
            @InjectView(R.id.gaoshou_iv_liuyan)
            ImageView ivliuyan;
            @InjectView(R.id.ll_liuyan)
            LinearLayout llLiuyan;
            @InjectView(R.id.iv_level)
            ImageView ivLevel;
            @InjectView(R.id.image_xiangxia)
            ImageView xiangxia;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * The position of the row whose arrow was tapped last, written by the arrow listener and read
     * by the popup item listener.
     */
    int selectedPosition;
    /**
     * The click listener handed to each popup, which getView replaces on every call.
     */
    View.OnClickListener itemsOnClick;

    /**
     * Any broadcast with action "shuaxin" starts a full reload, and its result replaces the list.
     */
    private class ShuaXinReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            requestGet(RequestData.MORE_HIGHTERUP, RequestData.getMoreHighter());
        }

    }

}
