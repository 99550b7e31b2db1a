package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.TitleBarView;

public class MyZhuanshuActivity$$ViewInjector<T extends MyZhuanshuActivity> implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // Throws when a required id is absent from the layout or its view has another type.
        view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = (LinearLayout) finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = (View) finder.findRequiredView(source, R.id.none, "field 'noneTv'");
        target.noneTv = (TextView) finder.castView(view, R.id.none, "field 'noneTv'");
        view = (View) finder.findRequiredView(source, R.id.zhuanshu_listview, "field 'zhuanshuListview'");
        target.zhuanshuListview = (ListView) finder.castView(view, R.id.zhuanshu_listview,
                "field 'zhuanshuListview'");
    }

    @Override
    public void reset(T target)
    {
        // Nulls every bound field so the views can be released.
        target.backBtn = null;
        target.titleBar = null;
        target.noneTv = null;
        target.zhuanshuListview = null;
    }
}
