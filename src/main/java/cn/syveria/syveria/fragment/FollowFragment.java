/*
 * Shows the feed posts of followed lecturers in a pull-to-refresh XListView, with an "all" or
 * "free only" filter chosen from the top bar. A pull refresh or filter tap resets the OLD_TIME
 * cursor and asks for the first page, and each load-more sends OLD_TIME, the publish time of the
 * last item received. requestSuccess parses each page into beanList. refrchDate merges polled new
 * posts: it adds them to the list at once when the list is at the top, and otherwise stores them
 * in tempList and counts them until addLunxunDate merges them. NEW_TIME, flag and mMessageCount
 * are static, so every instance and any other class shares one value of each.
 */
package cn.syveria.syveria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.LoginActivity;
import cn.syveria.syveria.activity.MyHighterUp;
import cn.syveria.syveria.adapter.ConcernAdapter;
import cn.syveria.syveria.bean.ConcernedBean;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.xlistview.XListView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {


    @InjectView(R.id.follow_iv_all)
    ImageView allIv;
    @InjectView(R.id.follow_iv_free)
    ImageView freeIv;
    @InjectView(R.id.follow_tv_all)
    TextView allTv;
    @InjectView(R.id.follow_tv_free)
    TextView freeTv;
    @InjectView(R.id.follow_ll_choose)
    LinearLayout chooseLL;

    /**
     * Items the adapter shows. It is mutated in place and never replaced, because the adapter was
     * built over this exact list.
     */
    private ArrayList<ConcernedBean.LecturerFeedsEntity> beanList = new ArrayList<>();
    /**
     * Polled posts held back while the user is scrolled down, newest batch first, until
     * addLunxunDate moves them into beanList.
     */
    private ArrayList<ConcernedBean.LecturerFeedsEntity> tempList = new ArrayList<>();

    private ConcernAdapter m_ConcernAdapter;
    View view;
    /**
     * Number of posts waiting in tempList, shown in the host's new-message popup.
     */
    public static int mMessageCount = 0;
    private View m_EmptyView;
    private XListView idXlistviewFollow;
    /**
     * Paging cursor: empty means the next response is a first page that replaces the list,
     * otherwise the publish time of the last item loaded.
     */
    private String OLD_TIME = "";
    /**
     * Latest publish time seen, advanced by full refreshes and by refrchDate.
     */
    public static String NEW_TIME = "";
    public static boolean flag = false; // true 只是免费的课程

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Clears the shared timestamp so a new fragment does not inherit the previous instance's
        // value.
        NEW_TIME = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_follow, container, false);
        MobclickAgent.onEvent(getActivity(), "20001");
        initView(view);
        // initView must run first, because initDate uses the XListView that initView looks up.
        initDate();
        return view;
    }

    private void initView(View vi) {
        // Injection must come before the listener calls below, which would otherwise dereference
        // null fields.
        ButterKnife.inject(this, vi);
        idXlistviewFollow = (XListView) vi.findViewById(R.id.id_xlistview_follow);
        idXlistviewFollow.setPullLoadEnable(true);
        idXlistviewFollow.setPullRefreshEnable(true);
        idXlistviewFollow.setXListViewListener(this);
        allIv.setOnClickListener(this);
        allTv.setOnClickListener(this);
        freeIv.setOnClickListener(this);
        freeTv.setOnClickListener(this);

        // initEmptyView reads the view field, which onCreateView has already assigned.
        m_EmptyView = initEmptyView();
    }

    /**
     * 初始化ListView适配器
     */
    private void initDate() {
        m_ConcernAdapter = new ConcernAdapter(getActivity(), beanList);
        idXlistviewFollow.setAdapter(m_ConcernAdapter);
        if (UserInfo.getCurUserInfo(getActivity()) == null) {

        }
        // 页面建好后首次加载（登录时请求，未登录时显示登录提示）
        idXlistviewFollow.autoPullRefrch();
    }

    /**
     * 空白页处理
     */
    private View initEmptyView() {
        // Rebuilt on each call so the text, button and handler match the current login state and
        // filter.
        LinearLayout m_EmptyView = (LinearLayout) view.findViewById(R.id.empty);
        Button btn_goguanzhu = (Button) m_EmptyView.findViewById(R.id.btn_goguanzhu);
        TextView tv_text = (TextView) m_EmptyView.findViewById(R.id.tv_text);
        if (UserInfo.getCurUserInfo(getActivity()) != null) {
            btn_goguanzhu.setText("去关注");
            if (flag) {
                tv_text.setText("您现在还没有解锁讲师信息");
                btn_goguanzhu.setVisibility(View.GONE);
            } else {
                tv_text.setText("您现在还没有关注讲师");
                btn_goguanzhu.setVisibility(View.VISIBLE);
                btn_goguanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), MyHighterUp.class).putExtra("index", 1));
                    }
                });
            }

        } else {
            // 没有登录
            btn_goguanzhu.setText("马上登录");
            tv_text.setText("您只有登录后才能享受该服务哦");
            btn_goguanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharePreferenceHelp mSp = SharePreferenceHelp.getInstance(getActivity());
                    String phone_code = mSp.getStringValue("phone");
                    String passwor = mSp.getStringValue("pass");
                    // Prefills the login screen only when both the saved phone and the password
                    // are non-blank; otherwise it opens it empty.
                    if (!Util.isBlank(phone_code) && !Util.isBlank(passwor))
                        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("phone", phone_code).putExtra("pass", passwor));
                    else
                        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));

                }
            });
        }
        return m_EmptyView;
    }

    /**
     * 解析轮询得到的新动态，列表在顶部时直接插入，否则暂存并提示新消息数
     *
     * @param date 服务器返回的JSON
     */

    public synchronized void refrchDate(String date) {
        try {
            JSONObject respons = new JSONObject(date);
            Gson gson = new Gson();
            // Only the lecturer_feeds object of the poll payload is parsed; a JSONException skips
            // the whole update.
            ConcernedBean concernedBean = gson.fromJson(respons.getJSONObject("lecturer_feeds").toString(), ConcernedBean.class);

            if (concernedBean.getLecturer_feeds() != null && concernedBean.getLecturer_feeds().size() != 0) {

                try {
                    String tem_time = "";
                    if (concernedBean.getLecturer_feeds().size() > 0) {
                        // The batch's sort order is not assumed: the later of its first and last
                        // publish times is taken. For example, first 10:05 and last 10:01 gives
                        // 10:05.
                        if (Util.sdfL.parse(concernedBean.getLecturer_feeds().get(0).getPublished_at()).after(Util.sdfL.parse(concernedBean.getLecturer_feeds().get(concernedBean.getLecturer_feeds().size() - 1).getPublished_at())))
                            tem_time = concernedBean.getLecturer_feeds().get(0).getPublished_at();
                        else
                            tem_time = concernedBean.getLecturer_feeds().get(concernedBean.getLecturer_feeds().size() - 1).getPublished_at();
                    }
                    // NEW_TIME only moves forward, so an older batch never rolls it back.
                    if (Util.sdfL.parse(tem_time).after(Util.sdfL.parse(NEW_TIME)))
                        NEW_TIME = tem_time;

                } catch (ParseException e) {
                    e.printStackTrace();
                    // If either time fails to parse, the batch's first item's publish time is used
                    // as is.
                    NEW_TIME = concernedBean.getLecturer_feeds().get(0).getPublished_at();

                }
                // At the top the posts are shown at once; further down they are held, so rows do
                // not shift under the user.
                if (idXlistviewFollow.getFirstVisiblePosition() == 0) {
                    beanList.addAll(0, concernedBean.getLecturer_feeds());
                    m_ConcernAdapter.notifyDataSetChanged();
                } else {
                    tempList.addAll(0, concernedBean.getLecturer_feeds());


                    // The count adds up across polls, e.g. 2 waiting plus a batch of 3 shows 5.
                    // The cast requires the host activity to be MainActivity.
                    mMessageCount += concernedBean.getLecturer_feeds().size();
                    ((MainActivity) getActivity()).showNewsPop(mMessageCount, 80);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 将暂存的新动态加入列表并回到顶部
    public void addLunxunDate(){
        if(beanList!=null&&m_ConcernAdapter!=null&&tempList!=null){
            // addAll copies the references into beanList, so clearing tempList afterwards leaves
            // the merged posts in place.
            beanList.addAll(0, tempList);
            m_ConcernAdapter.notifyDataSetChanged();
            idXlistviewFollow.smoothScrollToPosition(0);
            tempList.clear();
            mMessageCount = 0;
        }
    }
    @Override
    public void requestSuccess(int requestType, ResponseData data) {
        super.requestSuccess(requestType, data);

        // Spinners stop for every request type before the response is handled.
        if (idXlistviewFollow != null) {
            idXlistviewFollow.stopRefresh();
            idXlistviewFollow.stopLoadMore();
        }
        switch (requestType) {
            case RequestData.GUANZHU_FOLLOWED:
                // 数据获取成功
                if (OLD_TIME.equals(""))
                    beanList.clear();
                Gson gson = new Gson();
                ConcernedBean concernedBean = gson.fromJson(data.getMessage().toString(), ConcernedBean.class);
                if (concernedBean.getLecturer_feeds() != null) {
                    if (m_ConcernAdapter != null && OLD_TIME.equals("")) {
                        beanList.clear();
                        m_ConcernAdapter.notifyDataSetChanged();
                    }
                    // The last item's time becomes the cursor for the next load-more. An empty
                    // page means the end of the feed, so load-more is disabled until a filter tap
                    // turns it back on.
                    if (concernedBean.getLecturer_feeds().size() != 0)
                        OLD_TIME = concernedBean.getLecturer_feeds().get(concernedBean.getLecturer_feeds().size() - 1).getPublished_at();
                    else {
                        idXlistviewFollow.setFootViewText("已全部加载完毕");
                        idXlistviewFollow.setPullLoadEnable(false);
                    }
                    beanList.addAll(concernedBean.getLecturer_feeds());
                    // Skipped under the free filter, so a filtered refresh does not reset the
                    // newest time taken from the full feed.
                    if (beanList.size() > 0&&!flag) {
                        NEW_TIME = beanList.get(0).getPublished_at();
                    }
                    m_ConcernAdapter.notifyDataSetChanged();

                } else {
                    m_EmptyView = initEmptyView();
                    if (m_EmptyView != null && beanList.size() == 0) {
                        idXlistviewFollow.setEmptyView(m_EmptyView);
                    }
                }
                // The empty view is rebuilt after every response so its text matches the current
                // state, and it is attached only while the list holds no items.
                m_EmptyView = initEmptyView();
                if (m_EmptyView != null && beanList.size() == 0) {
                    idXlistviewFollow.setEmptyView(m_EmptyView);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void requestError(int requestType, ResponseData data) {
        super.requestError(requestType, data);
        if (idXlistviewFollow != null) {
            idXlistviewFollow.stopRefresh();
            idXlistviewFollow.stopLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (m_ConcernAdapter != null) {
            m_ConcernAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // When logged out, no request is sent: the login prompt is shown as the empty view and any
        // items loaded earlier are cleared.
        if (UserInfo.getCurUserInfo(getActivity()) == null) {
            m_EmptyView = initEmptyView();
            if (m_EmptyView != null)
                idXlistviewFollow.setEmptyView(m_EmptyView);
            if (idXlistviewFollow != null) {
                idXlistviewFollow.stopRefresh();
                idXlistviewFollow.stopLoadMore();
            }
            if (m_ConcernAdapter != null) {
                beanList.clear();
                m_ConcernAdapter.notifyDataSetChanged();
            }
        } else {
            // Resets the cursor so requestSuccess treats the response as a new first page.
            OLD_TIME = "";
            RequestData rData = RequestData.getFollowed(OLD_TIME, flag);
            requestPost(RequestData.GUANZHU_FOLLOWED, rData);
            // Stamps the header with the local time the request was sent, not the time of the
            // response.
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (idXlistviewFollow != null) {
                idXlistviewFollow.setRefreshTime(sd.format(new Date()));
            }
            MobclickAgent.onEvent(getActivity(), "20007");
        }

    }

    @Override
    public void onLoadMore() {
        // Sends the current cursor and filter, so the server returns items older than the last one
        // shown.
        RequestData rData = RequestData.getFollowed(OLD_TIME, flag);
        requestPost(RequestData.GUANZHU_FOLLOWED, rData);
        MobclickAgent.onEvent(getActivity(), "20006");
    }

    /**
     * Scrolls to the top and then starts a pull refresh, which reloads the first page.
     */
    public void refrch() {
        if (idXlistviewFollow != null) {
            idXlistviewFollow.smoothScrollToPosition(0);
            idXlistviewFollow.autoPullRefrch();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The shared flag is cleared only when a refresh actually starts, so a request made
            // before the list exists stays pending.
            if (MainActivity.REFRCH_FOLLOW) {
                if (idXlistviewFollow != null) {
                    idXlistviewFollow.autoPullRefrch();
                    MainActivity.REFRCH_FOLLOW = false;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow_iv_all:
            case R.id.follow_tv_all:
                MobclickAgent.onEvent(getActivity(), "20003");
                // Each filter tap sets the shared filter, turns load-more back on, swaps the
                // highlighted text color and icon, clears the cursor and refreshes, so the list
                // reloads under the new filter.
                flag = false;
                idXlistviewFollow.setPullLoadEnable(true);
                allTv.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                freeTv.setTextColor(getActivity().getResources().getColor(R.color.hui_text2));

                allIv.setImageResource(R.drawable.liuyan_circlebg);
                freeIv.setImageResource(R.drawable.guanzhu_unselect_gray);
                OLD_TIME = "";
                idXlistviewFollow.autoPullRefrch();
                break;
            case R.id.follow_iv_free:
            case R.id.follow_tv_free:
                MobclickAgent.onEvent(getActivity(), "20009");
                flag = true;
                idXlistviewFollow.setPullLoadEnable(true);
                allTv.setTextColor(getActivity().getResources().getColor(R.color.hui_text2));
                freeTv.setTextColor(getActivity().getResources().getColor(R.color.text_color));

                allIv.setImageResource(R.drawable.guanzhu_unselect_gray);
                freeIv.setImageResource(R.drawable.liuyan_circlebg);
                OLD_TIME = "";
                idXlistviewFollow.autoPullRefrch();
                break;
        }
    }


}
