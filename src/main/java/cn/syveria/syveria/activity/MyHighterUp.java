/*
 * Hosts two swipeable tabs, for followed and not-followed lecturers, each backed by a fragment in
 * a ViewPager. The Intent extra "index" picks the starting tab and the title, and it is read in
 * onCreate before the init methods use it. Tab clicks and page swipes both recolour the two tab
 * labels and swap which cursor image is visible, and they ask the fragments to reload their lists.
 * A static flag is set when the screen opens on the second tab, and it makes a later return to the
 * first tab refresh that tab's list.
 */
package cn.syveria.syveria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.fragment.ConcernedFragment;
import cn.syveria.syveria.fragment.NotconcernedFragment;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/***
 *  我的讲师和更多讲师
 */
public class MyHighterUp extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to setOffscreenPageLimit. With only two pages, this keeps both fragments alive, so
     * each one keeps its loaded state while the other is shown.
     */
    private static final int pageSize = 2;
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;
    private TextView tab_one, tab_two;
    private ViewPager viewPager;//页卡内容
    private List<Fragment> fragments;//用于盛放fragment的list
    private int bmpW;
    /**
     * This flag is static, so it outlives this activity and is shared with any other code that
     * sets or reads it. Once it is true, every switch to the first page refreshes the followed
     * list, and nothing here resets it.
     */
    public static boolean IS_NEED_REFRCH_YES = false;
    public static boolean IS_NEED_REFRCH_NO = false;
    private NotconcernedFragment mFl_no;
    private ConcernedFragment mFl_yes;
    @InjectView(R.id.back_btn)
    LinearLayout backBtn;
    private ImageView imageView1, imageView2;
    private int selectedColor,unSelectedColor;
    private int offset = 0;
    private int currIndex = 0;
    // 当前选中的页卡，由启动的Intent传入
    private int index = 0;

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_highterup;
    }

    @Override
    protected void initView() {
        selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
        unSelectedColor = getResources().getColor(R.color.tab_title_normal_color);
        // InitImageView must run before InitTextView, because InitTextView sets the visibility of
        // the two cursor images and would otherwise hit null fields.
        InitImageView();//初始化图片
        InitTextView();//初始化标题
        InitViewPager();//初始化viewpager
    }

    /***
     * 初始化标题
     */
    private void InitTextView() {
        tab_one = (TextView) findViewById(R.id.tab_1);
        tab_two = (TextView) findViewById(R.id.tab_2);
        // Index 0 highlights the first tab; any other value, not only 1, highlights the second.
        if(index==0){
            tab_one.setTextColor(selectedColor);
            tab_two.setTextColor(unSelectedColor);
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
        }else{
            tab_two.setTextColor(selectedColor);
            tab_one.setTextColor(unSelectedColor);
            imageView1.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.VISIBLE);
        }
        tab_one.setText("已关注");
        tab_two.setText("未关注");
        // Each listener carries the page number its tab maps to: 0 for the first tab and 1 for the
        // second.
        tab_one.setOnClickListener(new MyOnClickListener(0));
        tab_two.setOnClickListener(new MyOnClickListener(1));

    }

    /**
     * 初始化ImageView
     */
    private void InitImageView() {
        imageView1 = (ImageView) findViewById(R.id.cursor_left);
        imageView2 = (ImageView) findViewById(R.id.cursor_right);
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        fragments = new ArrayList<Fragment>();
        mFl_yes = new ConcernedFragment();
        mFl_no = new NotconcernedFragment();
        fragments.add(mFl_yes);
        fragments.add(mFl_no);

        viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOffscreenPageLimit(pageSize);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Opens on the page chosen by the Intent, so index 1 shows the not-followed list first.
        viewPager.setCurrentItem(index);
        //index==1代表未关注的时候点击没关注之后需要刷新
        if (index == 1) {
            IS_NEED_REFRCH_YES = true;
        }


    }

    @Override
    protected void initTitle() {
        backBtn.setOnClickListener(this);
        // 标题的哪个item
        if (index == 0) {
            titleBar.setTitle("我的讲师");
        } else if (index == 1) {
            titleBar.setTitle("更多讲师");
        }

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the value is already in place if the base class runs
        // initView and initTitle from there. A missing extra gives 0.
        index = getIntent().getIntExtra("index", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    // 定义FragmentStatePagerAdapter
    class myPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int arg0) {

            // Returns null for a null or empty list; otherwise a position outside the list throws
            // from List.get.
            return fragmentList == null || fragmentList.size() == 0 ? null
                    : fragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * ViewPager加载时候的监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量


        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            Util.debug("===onPageSelected==" + arg0);
            // Runs for swipes, and also when a tab click changes the page through setCurrentItem,
            // so both paths end in the same label and cursor state.
            switch (arg0) {
                case 0://已关注
                    tab_one.setTextColor(selectedColor);
                    tab_two.setTextColor(unSelectedColor);
                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.INVISIBLE);

                    // The followed list reloads only when the static flag is set, but the
                    // not-followed fragment's listShopLoading runs on every return to page 0.
                    if (IS_NEED_REFRCH_YES) {
                        if (mFl_yes != null) {
                            mFl_yes.refrch();
                        }
                    }
                    mFl_no.listShopLoading();
                    break;
                case 1://未关注
                    tab_two.setTextColor(selectedColor);
                    tab_one.setTextColor(unSelectedColor);
                    imageView2.setVisibility(View.VISIBLE);
                    imageView1.setVisibility(View.INVISIBLE);

                    // Every selection of the second page reloads the not-followed list.
                    mFl_no.refrch();
                    break;

            }


        }
    }

    /**
     * Its own index field shadows the activity's index and holds the page that this tab selects.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {

            Util.debug("===onClick==" + index);
            switch (index) {
                case 0:
                    tab_one.setTextColor(selectedColor);
                    tab_two.setTextColor(unSelectedColor);
                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tab_two.setTextColor(selectedColor);
                    tab_one.setTextColor(unSelectedColor);
                    imageView2.setVisibility(View.VISIBLE);
                    imageView1.setVisibility(View.INVISIBLE);
                    mFl_no.refrch();
                    break;

            }
            // When this call changes the page, onPageSelected also runs for the new position.
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the activity; clicks from any other id
        // are ignored.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;

        }
    }
}
