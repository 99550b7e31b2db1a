/*
 * Shows the user's collected items in a pull-to-refresh list that loads pages from the server.
 * initData wires the back button, the refresh listener, the adapter and item taps, and onResume
 * starts a refresh. Each refresh sends a paged request whose response arrives in requestSuccess.
 * The adapter is backed by the shared lecturerList, so the pull handlers and requestSuccess both
 * change that list and then tell the adapter. Pulling down resets to page 1 and clears the list;
 * pulling up asks for the next page and appends to it.
 */
package cn.syveria.syveria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.adapter.CollectAdapter;
import cn.syveria.syveria.bean.ZhibolistInfoBean;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.pulltorefresh.library.PullToRefreshBase;
import cn.syveria.syveria.pulltorefresh.library.PullToRefreshListView;
import cn.syveria.syveria.view.TitleBarView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity {
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;

    @InjectView(R.id.back_btn)
    LinearLayout back_but;
    /**
     * Page number sent with the next list request. Pull-down resets it to 1 and each pull-up
     * raises it by one, even when the previous page came back empty.
     */
    private int page = 1;

    private CollectAdapter adapter;

    @InjectView(R.id.pulltorefresh)
    PullToRefreshListView pulltorefresh;

    /**
     * The adapter was given this same list instance, so it must be changed in place with clear and
     * addAll rather than replaced, or the adapter would keep showing the old list.
     */
    private List<ZhibolistInfoBean.LecturerFeedsEntity> lecturerList = new ArrayList<>();
    @InjectView(R.id.none)
    TextView none;

    @Override
    public int getLayoutId() {
        return R.layout.collectactivity;
    }

    @Override
    protected void initView() {
        titleBar.setTitle("我的收藏");
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {


        back_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollectActivity.this.finish();
            }
        });
        pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset the page and clear the list before requesting, so the response appended in
                // requestSuccess replaces the old contents instead of following them. The list view
                // is told at once, as it may lay out or take a tap before the response arrives.
                page = 1;
                lecturerList.clear();
                adapter.notifyDataSetChanged();
                requestGet(RequestData.SHOUCANGLIST, RequestData.ShouCangList(page));
                // The refresh indicator closes after a fixed second, whether or not the response
                // has arrived yet.
                pulltorefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pulltorefresh.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                requestGet(RequestData.SHOUCANGLIST, RequestData.ShouCangList(page));
                pulltorefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pulltorefresh.onRefreshComplete();
                    }
                }, 1000);
            }
        });
        adapter = new CollectAdapter(CollectActivity.this, lecturerList);
        pulltorefresh.setAdapter(adapter);
        pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CollectActivity.this, ZhiboDetailsActivity.class);
                // The list's positions run one ahead of lecturerList, so a tap at position 1 opens
                // the item at index 0.
                intent.putExtra("id", lecturerList.get(position - 1).getId());
                startActivity(intent);
            }
        });


    }

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);
        if (requestType == RequestData.SHOUCANGLIST) {
            Gson gson = new Gson();
            ZhibolistInfoBean zhibolistInfo = gson.fromJson(response.getMessage().toString(), ZhibolistInfoBean.class);
            List<ZhibolistInfoBean.LecturerFeedsEntity> list = zhibolistInfo.getLecturer_feeds();
            if (list != null) {
                try {
                    lecturerList.addAll(list);

                    adapter.notifyDataSetChanged();
                    // If a pull-down cleared the list and the response is empty, the size stays 0,
                    // so the list is hidden and the empty-text view is shown. A null list skips
                    // this step and leaves the views as they were.
                    if (lecturerList.size() == 0) {
                        pulltorefresh.setVisibility(View.GONE);
                        none.setVisibility(View.VISIBLE);
                    } else {
                        pulltorefresh.setVisibility(View.VISIBLE);
                        none.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the list into its refreshing state each time the screen returns to the front. No
        // request is sent here, so loading relies on the refresh listener set in initData.
        pulltorefresh.setRefreshing(true);
    }
}
