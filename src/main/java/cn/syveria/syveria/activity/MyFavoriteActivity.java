/*
 * Shows a favorites list. onCreate builds eight FavoriteBean items, each with praise count "5",
 * and binds them to the ListView through a QuickAdapter whose convert writes each item's count
 * into the row's id_listpraise_num view. initTitle sets the title and wires the back button to
 * onClick, which finishes the activity.
 */
package cn.syveria.syveria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.FavoriteBean;
import cn.syveria.syveria.view.TitleBarView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;

/**
 * 我的收藏/赞
 */
public class MyFavoriteActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn)
    @Optional
    LinearLayout backBtn;
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;
    @InjectView(R.id.listview_favorite)
    ListView listviewFavorite;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_favorite;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {
        titleBar.setTitle("我的收藏");
        backBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate makes listviewFavorite available for the list setup below.
        ButterKnife.inject(this);
        ArrayList<FavoriteBean> beanList = new ArrayList<FavoriteBean>();
        for (int i = 0; i < 8; i++) {
            FavoriteBean favoriteBean = new FavoriteBean();
            favoriteBean.setPraise_num("5");
            beanList.add(favoriteBean);
        }
        // QuickAdapter inflates layout_myfavorite_content for each row and calls convert with the
        // row helper and item, so convert only has to fill in the data.
        QuickAdapter<FavoriteBean> quickAdapter = new QuickAdapter<FavoriteBean>(this, R.layout.layout_myfavorite_content, beanList) {
            @Override
            protected void convert(BaseAdapterHelper helper, FavoriteBean item) {
                helper.setText(R.id.id_listpraise_num, item.getPraise_num());
            }
        };
        listviewFavorite.setAdapter(quickAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
