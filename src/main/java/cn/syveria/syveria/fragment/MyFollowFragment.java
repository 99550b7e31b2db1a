/*
 * Shows two followed-content pages in a ViewPager, with two text tabs above it and a cursor image
 * under each tab. onCreateView builds the page list and stores both child fragments in static
 * fields, so the static refrech and the instance helpers can reach them. Those calls therefore
 * need onCreateView to have run first. Tab clicks and page swipes apply the same highlight logic,
 * so tab colour and cursor follow the current page. onHiddenChanged reads a MainActivity flag to
 * refresh both pages when this fragment is shown again.
 */
package cn.syveria.syveria.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.util.Util;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFollowFragment extends BaseFragment {

    private ViewPager viewPager;
    private TextView tab_one,tab_two;
    private ImageView imageView1,imageView2;
    private int bmpW;
    private static final int pageSize = 2;
    private int offset = 0;
    /**
     * Starting page; it stays 0, so page 0 and tab_one are current on creation.
     */
    private int index = 0;
    private int selectedColor ;
    private int unSelectedColor ;
    private List<Fragment> fragments;
    /**
     * Each onCreateView replaces these static references, so they point at the pages created most
     * recently.
     */
    public static  ConcernedFragment mFl_gaoshou;
    public static FollowFragment mFl_zhibo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_follow, container, false);
        ButterKnife.inject(this, v);
        MobclickAgent.onEvent(getActivity(), "20000");
        selectedColor =  getResources().getColor(R.color.tab_title_pressed_color);
        unSelectedColor = getResources().getColor(R.color.tab_title_normal_color);
        imageView1= (ImageView)v. findViewById(R.id.cursor_left);
        imageView2= (ImageView)v. findViewById(R.id.cursor_right);
        tab_one = (TextView)v. findViewById(R.id.tab_1);
        tab_two = (TextView)v. findViewById(R.id.tab_2);
        tab_one.setTextColor(selectedColor);
        tab_two.setTextColor(unSelectedColor);

        imageView1. setVisibility(View.VISIBLE);
        imageView2. setVisibility(View.INVISIBLE);
        tab_one.setText("关注直播");
        tab_two.setText("关注讲师");
        tab_one.setOnClickListener(new MyOnClickListener(0));
        tab_two.setOnClickListener(new MyOnClickListener(1));
        viewPager = (ViewPager)v. findViewById(R.id.vPager);
        fragments = new ArrayList<Fragment>();
        mFl_gaoshou = new ConcernedFragment();
        mFl_zhibo = new FollowFragment();
        // List order fixes page positions: mFl_zhibo is page 0 under tab_one, and mFl_gaoshou is
        // page 1 under tab_two. The switch cases in both listeners depend on this order.
        fragments.add(mFl_zhibo);
        fragments.add(mFl_gaoshou);
        viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager(), fragments));
        // With only two pages, a limit of 2 keeps both pages attached while either one is shown.
        viewPager.setOffscreenPageLimit(pageSize);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(index);
        return v;
    }
    /**
     * Both static fields must already be set by onCreateView before this is called.
     */
    public static void refrech(){
        mFl_zhibo.refrch();
        mFl_gaoshou.refrch();
    }
    /**
     * Forwards to page 0 only.
     */
    public void refrechDate(String follow) {
        mFl_zhibo.refrchDate(follow);
    }
    public void addLunxunDate() {
        mFl_zhibo.addLunxunDate();
    }

    class myPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }
        @Override
        public Fragment getItem(int position) {
            // Returns null for an empty list, but getCount then reports 0, so the pager never asks
            // for an item.
            return fragmentList != null && fragmentList.size() != 0 ? fragmentList.get(position) : null;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
        @Override
        public int getCount() {
            return fragmentList == null ?0:fragmentList.size();
        }
    }

    /**
     * Each instance keeps the tab position it was built with: 0 for tab_one and 1 for tab_two.
     */
    private class MyOnClickListener implements  View.OnClickListener{
        private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
            Util.debug("===onClick=="+index);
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
					imageView1.setVisibility(View.INVISIBLE);
					imageView2.setVisibility(View.VISIBLE);
					// Page 1 reloads each time its tab is clicked, before the pager moves to it.
					mFl_gaoshou.refrch();
					break;
			}
            // When this actually changes the page, onPageSelected also fires and applies the same
            // highlight again.
            viewPager.setCurrentItem(index);
		}

	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		int one = offset * 2 + bmpW;

		@Override
		public void onPageSelected(int index) {
            Util.debug("==onPageSelected=="+index);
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
					mFl_gaoshou.refrch();
					break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int index) {

		}
	}

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible. Clearing the flag gives one refresh each
        // time MainActivity sets it: flag true, then shown, then both pages refresh and the flag
        // becomes false, so the next show does nothing.
        if(!hidden&& MainActivity.REFRCH_FOLLOW){
            refrech();
            MainActivity.REFRCH_FOLLOW = false;
        }
    }
}
