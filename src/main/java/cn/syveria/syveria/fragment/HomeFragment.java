/*
 * Shows the home feed of live posts in a pull-to-refresh list, with a banner carousel and one
 * optional floating image. It also prompts for app updates when a newer version is available. With
 * no token, it first requests a tourist login; that login's success starts an automatic refresh
 * and a version check. Each network reply comes back through requestSuccess, which branches on the
 * request type to fill the shared lists behind HomeAdapter. Paging walks backwards from OLD_TIME,
 * the publish time of the last loaded item. Polled items come in through refresh(): they go
 * straight in after the pinned items when the list is at the top, and otherwise wait in tempList
 * until addLunxunDate() adds them. The static fields carry the time cursors, the pinned count and
 * the unread poll count across calls and fragment instances.
 */
package cn.syveria.syveria.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.FoundPlayActivity;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.activity.ZhiboDetailsActivity;
import cn.syveria.syveria.adapter.HomeAdapter;
import cn.syveria.syveria.bean.BannerBean;
import cn.syveria.syveria.bean.BannerFloatBean;
import cn.syveria.syveria.bean.ZhibolistInfoBean;
import cn.syveria.syveria.db.ReadedArticleDao;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.service.UpdateService;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.TitleBarView;
import cn.syveria.syveria.xlistview.XListView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播
 */
public class HomeFragment extends BaseFragment1 {
    /**
     * Static, so it can outlive this fragment's view; the methods below check it for null before
     * use.
     */
    public static XListView idXlistview;//直播列表
    public static CircleImageView iv_listphoto;//浮层
    /**
     * Publish time of the newest non-pinned item, reset in onCreate, set from the first page and
     * moved forward only by later poll results in refresh().
     */
    public static String NEW_TIME = null;//最新直播时间
    /**
     * Publish time of the last item in the most recently received page, sent as the published_at
     * cursor when loading more.
     */
    public static String OLD_TIME = null;//最旧直播时间
    /**
     * Pinned item count from the server's ontop_count; polled items are inserted at this index so
     * they land just below the pinned block.
     */
    public static int lockTop = 0;//置顶的个数
    /**
     * Number of polled items held in tempList and not yet shown; addLunxunDate resets it to zero.
     */
    public static int mMessageCount = 0;//轮询请求数量
    /**
     * Makes the banner requests run only on the first refresh after the view is created;
     * onDestroyView clears it so a new view reloads them.
     */
    public static boolean isFrist = false;//是否是第一次进入
    private ReadedArticleDao dao;//已读状态数据库操作类
    public DisplayImageOptions options;
    Dialog selectDialog;
    private int windowHeight;
    /**
     * bean集合
     */
    private ArrayList<ZhibolistInfoBean.LecturerFeedsEntity> beanArrayList = new ArrayList<>();
    public HomeAdapter homeAdapter = null;
    /**
     * Zero means the next non-empty list reply replaces the list, and any higher value means it is
     * appended. For example, a refresh sets it to 0, the reply replaces the list and raises it to
     * 1, and a load-more reply then appends and raises it to 2.
     */
    int pullCount = 0;//下拉刷新的次数

    /**
     * Newest-first buffer of polled items that arrived while the user was scrolled away from the
     * top.
     */
    private List<ZhibolistInfoBean.LecturerFeedsEntity> tempList = new ArrayList<>();//轮询
    private List<BannerBean.BannersBean> bannerList = new ArrayList<>();

    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Registered for the HOMEDATA action in onCreateView and unregistered in onDestroy.
     */
    private refrchReceiver receiver = new refrchReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts each fragment instance with no newest-time cursor, even though the field is
        // static.
        NEW_TIME = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        MobclickAgent.onEvent(getActivity(), "10000");
        idXlistview = (XListView) view.findViewById(R.id.id_xlistview);
        iv_listphoto = (CircleImageView) view.findViewById(R.id.iv_listphoto);


        // Shared by the floating image: the default photo stands in for empty or failed URIs,
        // RGB_565 uses two bytes per pixel instead of four, and images fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_photo).showImageOnFail(R.drawable.default_photo)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).cacheOnDisc(true).cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // The screen height in pixels is handed to HomeAdapter for its layout.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        windowHeight = outSize.y;
        /**
         * 没有token,请求新的token
         */
        if (AppContext.TOKEN.equals("")) {
            Util.debug("============onCreateView===token为空");
            requestPost(RequestData.TOURIST_LOGIN, RequestData.getTouristLogin());
        }


        idXlistview.setPullLoadEnable(true);
        idXlistview.setPullRefreshEnable(true);
        idXlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                MobclickAgent.onEvent(getActivity(), "10002");
                // A refresh always starts over, so the reply replaces the list instead of
                // appending.
                pullCount = 0;
                if (!isFrist) {
                    //只有进入第一次请求
                    requestGet(RequestData.BANNER_HOME, RequestData.getBanner());//轮播图
                    requestGet(RequestData.BANNER_HOME_FLOAT, RequestData.getBannerFloat());//浮层
                    isFrist = true;
                }

                // The plain list URL carries no published_at cursor, so it returns the newest
                // page.
                String url = RequestData.getNewLIst();
                requestGet(RequestData.ZHIBO_LIST, url);

                //刷新结束的时间
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (idXlistview != null) {
                    idXlistview.setRefreshTime(simpleDateFormat.format(new Date()));
                }
            }

            @Override
            public void onLoadMore() {
                MobclickAgent.onEvent(getActivity(), "10001");
                // With nothing loaded there is no cursor to page from, so load-more behaves
                // exactly like a refresh.
                if (beanArrayList.size() == 0) {
                    //下拉没有数据，调下拉的接口
                    pullCount = 0;
                    String url = RequestData.getNewLIst();
                    requestGet(RequestData.ZHIBO_LIST, url);
                    //刷新结束的时间
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    if (idXlistview != null) {
                        idXlistview.setRefreshTime(simpleDateFormat.format(new Date()));
                    }
                } else {
                    // The cursor is the last loaded item's publish time, URL-encoded as UTF-8 so
                    // that spaces and colons survive as a query value.
                    String url = null;
                    try {
                        if (OLD_TIME != null) {
                            url = RequestData.getNewLIst() + "&published_at=" + URLEncoder.encode(OLD_TIME, "utf-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    requestGet(RequestData.ZHIBO_LIST, url);
                    //刷新结束的时间
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    idXlistview.setRefreshTime(simpleDateFormat.format(new Date()));

                }
            }
        });

        dao = new ReadedArticleDao(getActivity());
        //注册条目监听
        idXlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter may return null for a position; the null checks below skip
                // navigation and the read-state update in that case.
                final ZhibolistInfoBean.LecturerFeedsEntity entity = (ZhibolistInfoBean.LecturerFeedsEntity) homeAdapter.getItem(position);
                if (entity != null) {
                    MobclickAgent.onEvent(getActivity(), "10003");
                    Intent intent;
                    intent = new Intent(getActivity(), ZhiboDetailsActivity.class);
                    intent.putExtra("id", entity.getId());
                    startActivity(intent);
                }
                /**
                 * 赞更新监听
                 */
                ZhiboDetailsActivity.setOnZanClickListener(new ZhiboDetailsActivity.OnZanClickListener() {
                    @Override
                    public void OnZanClick(int id) {
                        int size = beanArrayList.size();
                        for (int i = 0; i < size; i++) {
                            int b_id = beanArrayList.get(i).getId();
                            if (b_id == id && entity != null) {
                                beanArrayList.get(i).setIs_liked(true);
                                beanArrayList.get(i).setLike_count(beanArrayList.get(i).getLike_count() + 1);
                                homeAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                /**
                 * 更新已读数据库
                 */
                if (entity != null) {
                    // Inserts the id only when no row exists for it yet, so repeated taps do not
                    // add duplicate read entries.
                    List<Integer> readedList = dao.queryById(entity.getId() + "");
                    if (readedList == null || readedList.size() <= 0){
                        dao.insert(entity.getId());
                    }
                }

            }
        });


        // The adapter receives these same list objects, so later code updates the screen by
        // changing beanArrayList or bannerList in place and then calling notifyDataSetChanged.
        homeAdapter = new HomeAdapter(getActivity(),beanArrayList, bannerList, windowHeight);
        idXlistview.setAdapter(homeAdapter);

        // A failed registration is only logged, and the view is still returned.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("HOMEDATA");
            getActivity().registerReceiver(receiver, filter);
            Util.debug("====注测监听======");
        } catch (Exception e) {
            Util.debug("====注测监听eeee======" + e.toString());
        }

        return view;
    }


    @Override
    public void requestSuccess(int requestType, ResponseData mResponse) {
        super.requestSuccess(requestType, mResponse);
        if (idXlistview != null) {
            idXlistview.stopRefresh();
            idXlistview.stopLoadMore();
        }


        // The floating image is shown only when exactly one float banner comes back; any other
        // count hides it. The work is posted to the UI thread because it touches views.
        if (requestType == RequestData.BANNER_HOME_FLOAT) {
            if (mResponse.getResult() == 200) {
                final JSONObject respone = mResponse.getMessage();
                Gson gson = new Gson();
                BannerFloatBean bannerBean = gson.fromJson(respone.toString(), BannerFloatBean.class);
                final List<BannerFloatBean.BannerBean> bannerfloatList = bannerBean.getBanner();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerfloatList.size() == 1) {
                            iv_listphoto.setVisibility(View.VISIBLE);
                            // Runs once, since the size is known to be 1 here.
                            for (int p = 0; p < bannerfloatList.size(); p++) {
                                imageLoader.displayImage(bannerfloatList.get(p).getImg(), iv_listphoto, options);
                                final int finalP = p;
                                iv_listphoto.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The link type chooses the action. Type 1 opens the link
                                        // in FoundPlayActivity with a fixed title, type 2 hands it
                                        // to an external viewer through ACTION_VIEW, type 3 opens
                                        // HighterUpHome, type 4 opens the detail screen, and type
                                        // 5 does nothing. Types 3 and 4 parse the id as an int,
                                        // and every type skips a blank link or id.
                                        if (bannerfloatList.get(finalP).getBanner_link_type() == 1) {
                                            String url = bannerfloatList.get(finalP).getLink();
                                            if (url != null && !"".equals(url)) {
                                                Intent intent = new Intent(getActivity(), FoundPlayActivity.class);
                                                intent.putExtra("title", "详情");
                                                intent.putExtra("url", bannerfloatList.get(finalP).getLink());
                                                getActivity().startActivity(intent);
                                            }
                                        } else if (bannerfloatList.get(finalP).getBanner_link_type() == 2) {
                                            String url = bannerfloatList.get(finalP).getLink();
                                            if (url != null && !"".equals(url)) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse(url));
                                                getActivity().startActivity(intent);
                                            }
                                        } else if (bannerfloatList.get(finalP).getBanner_link_type() == 3) {
                                            String id = bannerfloatList.get(finalP).getLecturer_or_feed_id();
                                            if (id != null && !"".equals(id)) {
                                                Intent intent = new Intent(getActivity(), HighterUpHome.class);
                                                intent.putExtra("id", Integer.parseInt(bannerfloatList.get(finalP).getLecturer_or_feed_id()));
                                                getActivity().startActivity(intent);
                                            }
                                        } else if (bannerfloatList.get(finalP).getBanner_link_type() == 4) {
                                            String id = bannerfloatList.get(finalP).getLecturer_or_feed_id();

                                            if (id != null && !"".equals(id)) {
                                                Intent intent = new Intent(getActivity(), ZhiboDetailsActivity.class);
                                                intent.putExtra("id", Integer.parseInt(bannerfloatList.get(finalP).getLecturer_or_feed_id()));
                                                getActivity().startActivity(intent);
                                            }
                                        } else if (bannerfloatList.get(finalP).getBanner_link_type() == 5) {
                                        }
                                    }
                                });
                            }
                        } else {
                            iv_listphoto.setVisibility(View.GONE);
                        }
                    }
                });

            }
        } else if (requestType == RequestData.BANNER_HOME) {
            if (mResponse.getResult() == 200) {
                final JSONObject respone = mResponse.getMessage();
                Gson gson = new Gson();

                BannerBean bannerBean = gson.fromJson(respone.toString(), BannerBean.class);
                List<BannerBean.BannersBean> bannerLists = bannerBean.getBanners();
                // Banners are replaced as a whole instead of merged.
                bannerList.clear();
                bannerList.addAll(bannerLists);
                homeAdapter.notifyDataSetChanged();

            }
        } else if (requestType == RequestData.TOURIST_LOGIN) {
            if (mResponse.getResult() == 200) {

                // A successful login loads the feed and then asks for version information.
                idXlistview.autoPullRefrch();
                requestGet(RequestData.VERSION_UPDATE, RequestData.updateVersion());//更新
            } else {
                // On login failure, the server's message text is shown as a toast.
                Toast.makeText(getActivity(), mResponse.getMessage().optString("message"), Toast.LENGTH_SHORT).show();
            }
        } else if (requestType == RequestData.VERSION_UPDATE) {
            if (mResponse.getResult() == 200) {
                try {
                    int version = mResponse.getMessage().optInt("version_code");
                    int least_version = mResponse.getMessage().optInt("least_version");
                    final String versionName = mResponse.getMessage().optString("version");
                    boolean is_must = mResponse.getMessage().optBoolean("is_must", false);
                    final String versionContent = mResponse.getMessage().optString("version_content");
                    int noticeVersion = mResponse.getMessage().optInt("notice_version");
                    // A prompt appears only when the installed version code is known (not -1),
                    // lower than version_code and no higher than notice_version. For example,
                    // installed 12, version 15 and notice 14 show the dialog, while installed 14
                    // with notice 13 does not.
                    if (!(getCurrVisionCode() == -1) && (getCurrVisionCode() < version) && (getCurrVisionCode() <= noticeVersion)) {

                        final String url = mResponse.getMessage().optString("url");
                        if (!Util.isBlank(url)) {
                            selectDialog = new Dialog(getActivity(), 0);
                            selectDialog.setCancelable(true);
                            selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            selectDialog.setContentView(R.layout.layout_dialog_update);
                            TextView textView02 = (TextView) selectDialog.findViewById(R.id.title01);
                            textView02.setText("发现新版本V" + versionName + "是否更新版本");

                            TextView tvContent = (TextView) selectDialog.findViewById(R.id.update_content);
                            tvContent.setText(versionContent);

                            final Button btn_ok = (Button) selectDialog.findViewById(R.id.button_ok);
                            btn_ok.setText("立即更新");
                            // The optional path applies when is_must is false and the installed
                            // code is at least least_version; there, cancel just closes the
                            // dialog. Otherwise the update is forced: the dialog cannot be
                            // cancelled, and both buttons finish the activity, with OK also
                            // starting the download. For example, least_version 10 with installed
                            // 9 forces it.
                            if ((!is_must) && (getCurrVisionCode() >= least_version)) {
                                selectDialog.setCancelable(true);
                                btn_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        selectDialog.dismiss();
                                        getActivity().startService(new Intent(getActivity(), UpdateService.class)
                                                .putExtra("path", url));
                                    }
                                });
                                final Button btn_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
                                btn_quxiao.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        selectDialog.dismiss();
                                    }
                                });


                            } else {
                                selectDialog.setCancelable(false);
                                btn_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        selectDialog.dismiss();
                                        getActivity().startService(new Intent(getActivity(), UpdateService.class).putExtra
                                                ("path", url));
                                        getActivity().finish();
                                    }
                                });
                                final Button btn_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
                                btn_quxiao.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        selectDialog.dismiss();
                                        getActivity().finish();
                                    }
                                });

                            }
                            selectDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestType == RequestData.ZHIBO_LIST) {
            if (idXlistview != null) {
                idXlistview.stopRefresh();
                idXlistview.stopLoadMore();
            }
            if (mResponse.getResult() == 200) {
                JSONObject response = mResponse.getMessage();
                Gson gson = new Gson();
                List<ZhibolistInfoBean.LecturerFeedsEntity> lecturerList = gson.fromJson(response.toString(), ZhibolistInfoBean.class).getLecturer_feeds();
                // An empty page leaves the list, the cursors and pullCount unchanged.
                if (lecturerList.size() != 0) {
                    try {
                        // The cursor moves to the oldest item of this page, so the next load-more
                        // continues after it.
                        OLD_TIME = lecturerList.get(lecturerList.size() - 1).getPublished_at();
                        if (pullCount == 0) {
                            //第一次下拉刷新
                            /**
                             * 置顶逻辑
                             */
                            lockTop = response.optInt("ontop_count");
                            if (lockTop < lecturerList.size()) {
                                NEW_TIME = lecturerList.get(lockTop).getPublished_at();
                            }
                            beanArrayList.clear();
                            beanArrayList.addAll(lecturerList);
                        } else {
                            //加载更多
                            beanArrayList.addAll(beanArrayList.size(), lecturerList);
                        }


                        pullCount++;
                        // The adapter is given the pinned count again after every page.
                        homeAdapter.setTopCount(lockTop);
                        homeAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 轮询调用
     * 刷新UI
     */
    public synchronized void refresh(String returnResult, TitleBarView mTitleBarView) {


        try {
            JSONObject response = new JSONObject(returnResult);
            Gson gson = new Gson();
            ZhibolistInfoBean zhibolistInfo = gson.fromJson(response.toString(), ZhibolistInfoBean.class);
            List<ZhibolistInfoBean.LecturerFeedsEntity> lecturerList = zhibolistInfo.getLecturer_feeds();
            if (lecturerList != null && lecturerList.size() > 0) {
                try {
                    String tempTime = "";//临时时间
                    if (lecturerList.size() > 0) {

                        if (Util.sdfL.parse(lecturerList.get(0).getPublished_at()).after(Util.sdfL.parse(lecturerList.get(lecturerList.size() - 1).getPublished_at()))) {

                            tempTime = lecturerList.get(0).getPublished_at();
                        } else {

                            tempTime = lecturerList.get(lecturerList.size() - 1).getPublished_at();
                        }
                    }


                    if ((Util.sdfL.parse(tempTime)).after(Util.sdfL.parse(NEW_TIME))) {
                        NEW_TIME = tempTime;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    // When either time fails to parse, the first polled item's time is used as the
                    // new cursor.
                    NEW_TIME = lecturerList.get(0).getPublished_at();
                }

                // At the top of the list, new items go in directly after the pinned block.
                // Otherwise they are buffered and the total is passed to MainActivity's popup,
                // which requires the host activity to be a MainActivity.
                if (idXlistview.getFirstVisiblePosition() == 0) {
                    beanArrayList.addAll(lockTop, lecturerList);
                    homeAdapter.notifyDataSetChanged();
                } else {
                    tempList.addAll(0, lecturerList);
                    mMessageCount = mMessageCount + lecturerList.size();
                    ((MainActivity) getActivity()).showNewsPop(mMessageCount, 0);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves buffered poll items in below the pinned block, scrolls to them, and then clears the
     * buffer and its count. The guard makes a call before the view exists do nothing.
     */
    public void addLunxunDate() {
        if (homeAdapter == null || beanArrayList == null || idXlistview == null || tempList == null) {
            return;
        }
        beanArrayList.addAll(lockTop, tempList);
        homeAdapter.notifyDataSetChanged();
        idXlistview.smoothScrollToPosition(lockTop);
        tempList.clear();
        mMessageCount = 0;
    }

    /**
     * Triggers the list's own pull-refresh, which ends up in onRefresh above.
     */
    public void refrch() {
        if (idXlistview != null) {
            idXlistview.autoPullRefrch();
        }
    }

    /**
     * When the fragment is shown again with MainActivity.REFRCH_HOME set, it refreshes and clears
     * the flag. The flag is cleared only when the list exists, so it stays pending otherwise.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (MainActivity.REFRCH_HOME) {
                if (idXlistview != null) {
                    idXlistview.autoPullRefrch();
                    MainActivity.REFRCH_HOME = false;
                }
            }

        }
    }

    /**
     * Redraws the rows from the current lists whenever the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestError(int requestType, ResponseData response) {
        super.requestError(requestType, response);
        if (idXlistview != null) {
            idXlistview.stopRefresh();
            idXlistview.stopLoadMore();
        }
    }

    /**
     * Clearing isFrist lets the next view's first refresh fetch banners again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        isFrist = false;
    }


    /**
     * Unregistering a receiver that was never registered throws; that exception is caught and
     * printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            try {
                Util.debug("====注销监听======");
                getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the installed versionCode, or -1 if the lookup fails; the update check treats -1 as
     * unknown and skips the prompt.
     */
    private int getCurrVisionCode() {
        int version_code = -1;
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            version_code = info.versionCode;
        } catch (Exception e) {

        }
        return version_code;
    }

    /**
     * Receives the HOMEDATA broadcast and only writes a debug log line.
     */
    private class refrchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("zcg", "999999");
        }
    }

}
