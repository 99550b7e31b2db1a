/*
 * Shows the user's points page. It asks the server for credit data in initData and again on every
 * resume. On a successful reply it parses the data with Gson and fills the points label, the
 * credit record list and a banner carousel at the top. The parsed bean is kept in a field, and the
 * details and rules rows navigate only once it has arrived. The banner area is sized from the
 * screen height measured in initData.
 */
package cn.syveria.syveria.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.adapter.IntegralImagePagerAdapter;
import cn.syveria.syveria.adapter.MyIntegralAdapter;
import cn.syveria.syveria.bean.MyCreditBean;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.view.TitleBarView;
import cn.syveria.syveria.view.bannerview.CircleFlowIndicator;
import cn.syveria.syveria.view.bannerview.ViewFlow;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralActivity extends BaseActivity {

   /**
    * This single list instance is handed to the adapter. Replies clear and refill it instead of
    * replacing it, so the adapter keeps seeing the current data.
    */
   private List<MyCreditBean.CreditsBean> credits = new ArrayList<MyCreditBean.CreditsBean>();
    private MyCreditBean myCreditBean ;
    private MyIntegralAdapter adapter;
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;
    @InjectView(R.id.back_btn)
    LinearLayout back_but;
    @InjectView(R.id.jifenmingxi)
    RelativeLayout jifenmingxi;
    @InjectView(R.id.jifenguize)
    RelativeLayout jifenguize;
    @InjectView(R.id.jifen_value)
    TextView jifen_value;
    @InjectView(R.id.integarl_listview)
    ListView integarl_listview;
    @InjectView(R.id.viewflow)
    ViewFlow mViewFlow;
    @InjectView(R.id.viewflowindic)
    CircleFlowIndicator mFlowIndicator;
    private List<MyCreditBean.BannersBean> banners = new ArrayList<MyCreditBean.BannersBean>();
    /**
     * Screen height in pixels, measured in initData; the banner area is one fifth of it.
     */
    private int windowHeight;

    @Override
    public int getLayoutId() {
        return R.layout.myintegral;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initTitle() {
        titleBar.setTitle("我的积分");
    }

    @Override
    protected void initData() {
        requestPost(RequestData.MYINTEGAL, RequestData.MyIntegal());
        // 计算屏幕高
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        windowHeight = size.y;
        adapter=new MyIntegralAdapter(this, credits);
        integarl_listview.setAdapter(adapter);
        jifenmingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 数据尚未加载时不跳转
                if (myCreditBean == null) {
                    return;
                }
                Intent intent = new Intent(MyIntegralActivity.this,IntegralDetailActivity.class);
                intent.putExtra("credit",myCreditBean.getUser_credit());
                startActivity(intent);
            }
        });
        jifenguize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myCreditBean==null||"".equals(myCreditBean)){
                }else{
                    // Opens the rules page with a fixed title, using the rule link from the last
                    // reply as its url.
                    Intent intent = new Intent(MyIntegralActivity.this, ContactusActivity.class);
                    intent.putExtra("title", "积分规则");
                    intent.putExtra("url", myCreditBean.getRule_link());
                    startActivity(intent);
                }
            }
        });
        back_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Requests again on every resume, so the points and the lists are fetched again after
        // returning from the detail or rules screens.
        requestPost(RequestData.MYINTEGAL, RequestData.MyIntegal());
    }


    @Override
    public void requestSuccess(int requestType, ResponseData response) {

        super.requestSuccess(requestType, response);
        // Other request types, and any result other than 200, are handled only by the base class.
        if (requestType==RequestData.MYINTEGAL && response.getResult() == 200) {
            Gson gson = new Gson();
            myCreditBean  = gson.fromJson(response.getMessage().toString(),MyCreditBean.class);
            // The label shows the credit value followed by the points suffix, for example 120积分.
            jifen_value.setText(myCreditBean.getUser_credit()+"积分");
            List<MyCreditBean.CreditsBean> credit = myCreditBean.getCredits();

            // Clearing first means each reply replaces the list contents instead of appending to
            // them.
            credits.clear();//刷新一下
            credits.addAll(credit);
            adapter.notifyDataSetChanged();
            //顶部图片
            banners = myCreditBean.getBanners();
            // This frame holds the banner, and its height decides whether the banner shows at all.
            FrameLayout framelayout = (FrameLayout)findViewById(R.id.framelayout);
            // Zero banners collapse the frame to height 0. One banner is shown without the
            // indicator and without auto-scroll. Two or more banners also auto-advance every 5000
            // ms.
            if (banners.size() != 0) {
                mFlowIndicator.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = framelayout.getLayoutParams();
                // For example, a screen 1920 pixels high gives a 384-pixel banner, and that height
                // is set on both the frame and the ViewFlow.
                layoutParams.height = windowHeight / 5;
                framelayout.setLayoutParams(layoutParams);
                mViewFlow.setHeight(windowHeight / 5);
                mViewFlow.setAdapter(new IntegralImagePagerAdapter(this, banners).setInfiniteLoop(true));
                mViewFlow.setmSideBuffer(banners.size());
                mViewFlow.setFlowIndicator(mFlowIndicator);
                mViewFlow.setTimeSpan(5000L);
                if (banners.size() > 1) {
                    mViewFlow.startAutoFlowTimer();
                } else if (banners.size() == 1) {
                    mFlowIndicator.setVisibility(View.GONE);
                }
            } else {
                ViewGroup.LayoutParams layoutParams = framelayout.getLayoutParams();
                layoutParams.height = 0;
                framelayout.setLayoutParams(layoutParams);
            }
        }
    }
}
