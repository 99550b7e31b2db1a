/*
 * Shows a teacher's home page. initData takes the teacher id from the launching intent and sends a
 * GET for that lecturer's feeds. It then sets up a list that can be pulled from both ends,
 * labelling only the top indicator. Its title bar, list and slide menu are filled in by
 * TeacherHomePage$$ViewInjector, and clicks on the back button go to onClick.
 */
package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.pulltorefresh.library.ILoadingLayout;
import cn.syveria.syveria.pulltorefresh.library.PullToRefreshBase;
import cn.syveria.syveria.pulltorefresh.library.PullToRefreshListView;
import cn.syveria.syveria.view.SlideMenu;
import cn.syveria.syveria.view.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TeacherHomePage extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.title_bar)
    TitleBarView titleBar;
    @InjectView(R.id.pullToRefreshView)
    PullToRefreshListView pullToRefresh;
    @InjectView(R.id.info_menu)
    SlideMenu slideMenu;

    /**
     * Static, so every instance shares it. It holds the id read by the latest initData, or 0 when
     * the intent has no "id" extra.
     */
    public static int id = 0;

    //传递过来判断是否是在精彩推荐点击广告进入老师首页  0：老师首页  1：广告老师首页
    private int isGuanggao = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_homepage;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {
        // Falls back to 0 when the launching intent carries no "guanggao" extra.
        isGuanggao = getIntent().getIntExtra("guanggao", 0);

        titleBar.getBackBtn().setOnClickListener(this);
    }

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id", 0);
        // The request goes out with the id just stored, before the list's mode and labels are set.
        requestGet(RequestData.LECTURER_FEEDS, RequestData.getLecturersFeeds(id, ""));
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        initIndicator();

        ///下拉刷新相关
        pullToRefresh.setRefreshing(true);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()

                                           {
                                               @Override
                                               public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {


                                               }

                                               @Override
                                               public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                                               }
                                           }
        );


    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Only delegates to the base class; no list data is filled in here.
     */
    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);


    }


    /**
     * 初始化指示器样式
     */
    private void initIndicator() {

        // The arguments ask for the proxy of the start (pull-down) layout only, so the labels set
        // below leave the pull-up footer unchanged.
        ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(
                true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("松开刷新数据...");// 下来达到一定距离时，显示的提示
        // 设置最近刷新时间格式
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Stamped once, to the second, with the time initIndicator runs; nothing in this class
        // updates it after later pulls.
        startLabels.setLastUpdatedLabel("上次更新时间:" + sdf.format(new Date()));


    }

}
