/*
 * Binds the four views of MyTouguActivity's layout to its fields. inject looks each id up in
 * source and casts it to the field's type, and reset sets the same fields back to null, so the
 * activity keeps no view references.
 */
package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.TitleBarView;

public class MyTouguActivity$$ViewInjector<T extends cn.syveria.syveria.activity.MyTouguActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        // The layout's none id goes to the noneTv field; the quoted text names that field in
        // ButterKnife's error if the lookup fails.
        view = finder.findRequiredView(source, R.id.none, "field 'noneTv'");
        target.noneTv = finder.castView(view, R.id.none, "field 'noneTv'");
        view = finder.findRequiredView(source, R.id.tougu_listview, "field 'touguListview'");
        target.touguListview = finder.castView(view, R.id.tougu_listview, "field 'touguListview'");
    }

    @Override
    public void reset(T target) {
        target.backBtn = null;
        target.titleBar = null;
        target.noneTv = null;
        target.touguListview = null;
    }
}
