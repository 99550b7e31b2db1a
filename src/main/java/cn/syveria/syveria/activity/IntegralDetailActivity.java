/*
 * Shows the user's points history as a paged, pull-to-refresh list. The total from the "credit"
 * extra fills a header row, and detail rows come from JIFENMINGXI requests, one page at a time.
 * Pulling down restarts from page 1 with an emptied list, and pulling up asks for the next page.
 * Each successful response is parsed with Gson and appended to the credit_details list that the
 * adapter reads directly.
 */
package cn.syveria.syveria.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.IntegarlDrtailBean;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.pulltorefresh.library.PullToRefreshBase;
import cn.syveria.syveria.pulltorefresh.library.PullToRefreshListView;
import cn.syveria.syveria.view.TitleBarView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 积分明细
 */
public class IntegralDetailActivity extends BaseActivity {
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;
    @InjectView(R.id.back_btn)
    LinearLayout back_but;
    @InjectView(R.id.integarl_pulltorefresh)
    PullToRefreshListView integarl_pulltorefresh;
    private InteagrlDetailAdapter adapter;
    private int credit;
    TextView tv_credit;
    /**
     * View-type ids for the header row and the detail rows; the adapter needs them to run from 0
     * to getViewTypeCount() - 1.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    /**
     * Page number sent with each request. It starts at 1 and grows only through pull-up, until a
     * pull-down resets it.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.integraldetail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {
        titleBar.setTitle("积分明细");
    }

    /**
     * Backing list shared with the adapter by reference, so clearing or appending here plus
     * notifyDataSetChanged updates the rows.
     */
    private List<IntegarlDrtailBean.CreditDetailsBean> credit_details = new ArrayList<>();

    @Override
    protected void initData() {
        credit = getIntent().getIntExtra("credit", 0);
        requestPost(RequestData.JIFENMINGXI, RequestData.JiFenMingxi(page));

        back_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //积分明细
        integarl_pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
        integarl_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to the first page and empties the rows before requesting, so the fresh
                // response is not appended after old entries.
                page = 1;
                credit_details.clear();
                adapter.notifyDataSetChanged();
                requestPost(RequestData.JIFENMINGXI, RequestData.JiFenMingxi(page));
                // The refresh indicator closes after a fixed one second, whether or not the
                // response has arrived.
                integarl_pulltorefresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        integarl_pulltorefresh.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page so the response appends the next batch after the rows already
                // shown.
                page++;
                requestPost(RequestData.JIFENMINGXI, RequestData.JiFenMingxi(page));
                integarl_pulltorefresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        integarl_pulltorefresh.onRefreshComplete();
                    }
                }, 1000);
            }
        });
        adapter = new InteagrlDetailAdapter(IntegralDetailActivity.this, credit_details);
        integarl_pulltorefresh.setAdapter(adapter);
    }

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);

        // Only a successful JIFENMINGXI response is handled; other request types or result codes
        // leave the list unchanged.
        if (requestType == RequestData.JIFENMINGXI && response.getResult() == 200) {
            JSONObject respone = response.getMessage();
            Gson gson = new Gson();

            IntegarlDrtailBean integarlDrtailBean = gson.fromJson(respone.toString(), IntegarlDrtailBean.class);

            List<IntegarlDrtailBean.CreditDetailsBean> credit_detail = integarlDrtailBean.getCredit_details();

            // Appends rather than replaces, which is why a pull-down clears the list first.
            credit_details.addAll(credit_detail);
            adapter.notifyDataSetChanged();

        }
    }

    private class InteagrlDetailAdapter extends BaseAdapter {
        private Context context;

        private List<IntegarlDrtailBean.CreditDetailsBean> list;

        LayoutInflater inflater = null;

        public InteagrlDetailAdapter(Context context, List<IntegarlDrtailBean.CreditDetailsBean> list) {
            this.context = context;
            this.list = list;

        }

        @Override
        public int getCount() {
            // One extra row for the credit header, e.g. 3 details give a count of 4.
            return list.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 第一行是积分总数头部，其余为明细条目
        @Override
        public int getItemViewType(int position) {
            return position >= 1 ? TYPE_2 : TYPE_1;
        }

        /**
         * Two types let the ListView recycle header and detail rows separately, so any convertView
         * passed in matches its position's layout.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHodler hodler = null;

            // Only detail rows keep a ViewHodler in their tag; the header view is reused as is.
            if (convertView == null) {
                if (type == TYPE_1) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.integraldetailtop, null);
                } else if (type == TYPE_2) {
                    //1、使用LayoutInflater服务，找到XML布局文件，生成View对象
                    inflater = (LayoutInflater) context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    hodler = new ViewHodler();
                    convertView = inflater.inflate(R.layout.inteagealdetailitem, null);
                    hodler.jifen = (TextView) convertView.findViewById(R.id.detailitem_tv_jifen);

                    hodler.value = (TextView) convertView.findViewById(R.id.detailitem_tv_value);
                    hodler.time = (TextView) convertView.findViewById(R.id.detailitem_tv_time);
                    convertView.setTag(hodler);
                }
            } else {
                if (type == TYPE_1) {
                } else if (type == TYPE_2) {
                    hodler = (ViewHodler) convertView.getTag();
                }
            }
            if (type == TYPE_1) {
                Log.d("zcg", "TYPE_1 position:" + position);
                // A zero credit leaves the header's text as the layout defines it.
                if (credit != 0) {
                    tv_credit = (TextView) convertView.findViewById(R.id.tv_credit);
                    tv_credit.setText(credit + "");
                }

            } else if (type == TYPE_2) {

                Log.d("zcg", "TYPE_2 position:" + (position - 1));

                // Detail rows are offset by one for the header, e.g. position 2 shows list item 1.
                hodler.jifen.setText(list.get(position - 1).getCredit());
                hodler.value.setText(list.get(position - 1).getName());
                hodler.time.setText(list.get(position - 1).getDate());
            }
            return convertView;
        }


        /**
         * Caches the three text views of a detail row so recycled rows skip findViewById.
         */
        class ViewHodler {
            TextView jifen;
            TextView value;
            TextView time;
        }

    }
}
