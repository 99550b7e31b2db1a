/*
 * Shows the lecturers the current user follows, or a go-to-login layout when no stored user is
 * found. With a user, onCreateView posts a GUANZHU_FOLLOWED request keyed by the user id and binds
 * beanList to a ConcernAdapter on an XListView. requestSuccess parses the "lecturer_feeds" array
 * with Gson, appends it to beanList and notifies the adapter. Pull-to-refresh clears beanList and
 * requests again by user id, while load-more requests with the static OLD_ID, the lecturer id of
 * the last parsed entry. Both list callbacks run after a 500 ms delay.
 */
package cn.syveria.syveria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.LoginActivity;
import cn.syveria.syveria.adapter.ConcernAdapter;
import cn.syveria.syveria.bean.ConcernedBean;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.xlistview.XListView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowFragment1 extends BaseFragment implements XListView.IXListViewListener {

    XListView idXlistviewFollow;
    View view;
    ArrayList<ConcernedBean.LecturerFeedsEntity> list;
    ConcernAdapter concernAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //2.获取用户信息
        if (UserInfo.getCurUserInfo(getActivity()) == null) {
            //去登录的布局
            view = inflater.inflate(R.layout.fragment_follow1, container, false);
            // Only this branch runs when logged out, so idXlistviewFollow and concernAdapter are
            // never created and no refresh or load-more listener is registered.
            Button button = (Button) view.findViewById(R.id.btn_gologin);
            //点击"去登录"
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharePreferenceHelp mSp = SharePreferenceHelp.getInstance(getActivity());
                    String phone_code = mSp.getStringValue("phone");
                    String passwor = mSp.getStringValue("pass");
                    // Saved phone and password are passed to LoginActivity as extras only when
                    // both are non-blank; otherwise it opens with no extras.
                    if (!Util.isBlank(phone_code) && !Util.isBlank(passwor)) {
                        //有登录过就直接登录
                        startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("phone", phone_code).putExtra("pass", passwor));//"到登录界面,之后看是登陆到哪里
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));//"到登录界面,之后看是登陆到哪里
                    }
                }
            });
        } else {//3.有用户在就直接去网络请求解析
            //请求关注列表数据
            beanList.clear();
            // beanList is a field that outlives the view, so it is emptied before each new
            // request; without this, a recreated view would show older entries followed by the
            // same entries appended again.
            RequestData requestData = RequestData.getFollowed(Integer.toString(UserInfo.getCurUserInfo(getActivity()).getUserId()));
            requestPost(RequestData.GUANZHU_FOLLOWED, requestData);

            view = inflater.inflate(R.layout.fragment_follow, container, false);
            ButterKnife.inject(this, view);
            idXlistviewFollow = (XListView) view.findViewById(R.id.id_xlistview_follow);
            idXlistviewFollow.setPullLoadEnable(true);
            idXlistviewFollow.setPullRefreshEnable(true);
            idXlistviewFollow.setXListViewListener(this);

            concernAdapter = new ConcernAdapter(getActivity(), beanList);
            idXlistviewFollow.setAdapter(concernAdapter);
        }
        return view;
    }

    /**
     * Backing list shared by reference with concernAdapter; the adapter only shows changes after
     * notifyDataSetChanged.
     */
    ArrayList<ConcernedBean.LecturerFeedsEntity> beanList = new ArrayList<>();

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);
        switch (requestType) {
            case RequestData.GUANZHU_FOLLOWED:
                JSONObject message = response.getMessage();
                try {
                    //解析数据并刷新列表
                    JSONArray jsonArray = message.getJSONArray("lecturer_feeds");
                    jsonArraySize = jsonArray.length();
                    // An empty array leaves beanList and OLD_ID untouched and skips the adapter
                    // update, so load-more keeps using the last known id.
                    if (jsonArray.length() != 0) {
                        Gson gson = new Gson();
                        ConcernedBean concernedBean = gson.fromJson(response.getMessage().toString(), ConcernedBean.class);
                        list = (ArrayList<ConcernedBean.LecturerFeedsEntity>) concernedBean.getLecturer_feeds();

                        // The last entry's lecturer id becomes the load-more key; for entries with
                        // ids 7, 12, 31, OLD_ID becomes 31.
                        OLD_ID = list.get(list.size() - 1).getLecturer_id();

                        beanList.addAll(list);
                        concernAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A missing key, parse or cast failure is only printed; because addAll comes
                    // last, beanList is left as before this response.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound by ButterKnife.inject in the logged-in branch.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Static, so it is shared by every instance; 0 means no page has been parsed yet and blocks
     * the load-more request.
     */
    public static int OLD_ID = 0;
    private int jsonArraySize;

    //刷新
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //1.获取登录用户本身信息
                beanList.clear();
                // The adapter is notified right after clearing, so the list shows empty until
                // requestSuccess appends the new response.
                RequestData requestData = RequestData.getFollowed(Integer.toString(UserInfo.getCurUserInfo(getActivity()).getUserId()));
                requestPost(RequestData.GUANZHU_FOLLOWED, requestData);
                concernAdapter.notifyDataSetChanged();
                // The refresh indicator stops as soon as the request is posted, without waiting
                // for the response.
                idXlistviewFollow.stopRefresh();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                idXlistviewFollow.setRefreshTime(sdf.format(new Date()));
            }
        }, 500);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //以最后一条记录的讲师id继续请求
                if (OLD_ID != 0) {
                    // Sends OLD_ID where the first request sends the user id; the response is
                    // appended to beanList rather than replacing it.
                    RequestData requestData = RequestData.getFollowed(Integer.toString(OLD_ID));
                    requestPost(RequestData.GUANZHU_FOLLOWED, requestData);
                }
                concernAdapter.notifyDataSetChanged();
                idXlistviewFollow.stopLoadMore();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                // Load-more also updates the refresh-time label with the current time.
                idXlistviewFollow.setRefreshTime(sdf.format(new Date()));
            }
        }, 500);
    }
}
