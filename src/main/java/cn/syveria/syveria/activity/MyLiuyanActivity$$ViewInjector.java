/*
 * Binds the three views of MyLiuyanActivity's layout to its fields: inject looks each id up in
 * source and casts it to the field's type, and reset sets the same fields back to null.
 */
package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.swipemenulistview.SwipeMenuListView;
import cn.syveria.syveria.view.TitleBarView;

public class MyLiuyanActivity$$ViewInjector<T extends cn.syveria.syveria.activity.MyLiuyanActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field in ButterKnife's error if the id is missing or the cast
        // fails.
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.liuyan_listview, "field 'liuyanListview'");
        target.liuyanListview = finder.castView(view, R.id.liuyan_listview, "field 'liuyanListview'");
    }

    @Override
    public void reset(T target) {
        target.backBtn = null;
        target.titleBar = null;
        target.liuyanListview = null;
    }
}
