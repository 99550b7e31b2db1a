/*
 * Builds and restyles the items of a menu bar whose selection and scrolling are handled by a child
 * SlideView. initMenus inflates one item view per MyMenu, styles its label, icon and badge, and
 * hands the array to SlideView. The array is kept so that setNumGone and setEnable can later
 * restyle one item by index.
 */
package cn.syveria.syveria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.MyMenu;

import java.util.ArrayList;

/**
 * 滑动标题条
 */
public class SlideMenu extends LinearLayout {

	private SlideView slideView;
	private ArrayList<MyMenu> mMenus;
	private View[] myViews;
	private Context mContext;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		//初始化slideView
		slideView = (SlideView) findViewById(R.id.slide_view);
		slideView.setSlideMenu(this);
	}

	public void initMenus(ArrayList<MyMenu> Menu) {
		mMenus = Menu;
		View vs[] = new View[mMenus.size()];
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout menuContainer = slideView.getContentView();
		int i = 0;
		while (i < vs.length) {
			String name = mMenus.get(i).getName();
			// With attachToRoot false the item is returned with the container's layout params but
			// is not added; SlideView.initMenu adds it.
			vs[i] = mInflater.inflate(R.layout.info_slide_menu_item, menuContainer, false);
			((TextView) vs[i].findViewById(R.id.name)).setText(name);
			// Text colour is set only when the icon id is positive; items with no icon keep the
			// layout's default colour.
			if(mMenus.get(i).getImgId()>0){
				((TextView) vs[i].findViewById(R.id.name)).setCompoundDrawablesWithIntrinsicBounds(mMenus.get(i).getImgId(), 0, 0, 0);
			if(mMenus.get(i).isMy_enable()){
				((TextView) vs[i].findViewById(R.id.name)).setTextColor(getContext().getResources().getColor(R.color.hui_text2));
			}else{
				((TextView) vs[i].findViewById(R.id.name)).setTextColor(getContext().getResources().getColor(R.color.qianhui_text));				
			}
			}
			// A positive hot count shows the badge image, while zero or a negative count hides it
			// and frees its space.
			if(mMenus.get(i).getHotcont()>0){
				((ImageView) vs[i].findViewById(R.id.num)).setVisibility(View.VISIBLE);
			}else{
				((ImageView) vs[i].findViewById(R.id.num)).setVisibility(View.GONE);				
			}
			
			i++;
		}
		slideView.initMenu(vs);
		myViews=vs;
	}

	public void setOnMenuChangeListener(SlideView.OnMenuChangeListener listener) {
		slideView.setOnMenuChangeListener(listener);
	}

	public void setCurrentItem(int item) {
		// scroll
		slideView.setCurrentItem(item);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public ArrayList<MyMenu> getCategoryList(){
		return mMenus;
	}
	
	public MyMenu getCategory(int i){
		// Returns null when menus were never set or when the index is past the end.
		if(mMenus==null||i>=mMenus.size()){
			return null;
		}
		return mMenus.get(i);
	}
	
	public void setNumGone(int i){
		if(myViews==null||i>=myViews.length){
			return;
		}
		// Only a visible badge is hidden, so repeat calls change nothing.
		if(((ImageView) myViews[i].findViewById(R.id.num)).getVisibility()==View.VISIBLE)
		((ImageView) myViews[i].findViewById(R.id.num)).setVisibility(View.GONE);
	}
	/**
	 * Applies the same icon and colour rules as initMenus to item i, without changing the stored
	 * mMenus list.
	 */
	public void setEnable(int i,MyMenu menu){
		if(myViews==null||i>=myViews.length){
			return;
		}
		if(menu.getImgId()>0){
			((TextView) myViews[i].findViewById(R.id.name)).setCompoundDrawablesWithIntrinsicBounds(menu.getImgId(), 0, 0, 0);
			if(menu.isMy_enable()){
				((TextView) myViews[i].findViewById(R.id.name)).setTextColor(getContext().getResources().getColor(R.color.hui_text2));
			}else{
				((TextView) myViews[i].findViewById(R.id.name)).setTextColor(getContext().getResources().getColor(R.color.qianhui_text));				
			}
		}
		
	}

	
}
