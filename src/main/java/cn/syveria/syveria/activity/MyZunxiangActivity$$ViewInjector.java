package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.TitleBarView;

public class MyZunxiangActivity$$ViewInjector<T extends MyZunxiangActivity> implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // A missing id or a view of another type stops the injection with an error naming the
        // field.
        view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = (LinearLayout) finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = (View) finder.findRequiredView(source, R.id.zhuanshu, "field 'zhuanshu'");
        target.zhuanshu = (LinearLayout) finder.castView(view, R.id.zhuanshu, "field 'zhuanshu'");
        view = (View) finder.findRequiredView(source, R.id.tougu, "field 'tougu'");
        target.tougu = (LinearLayout) finder.castView(view, R.id.tougu, "field 'tougu'");
    }

    @Override
    public void reset(T target)
    {
        // Clears the bound fields on reset.
        target.backBtn = null;
        target.titleBar = null;
        target.zhuanshu = null;
        target.tougu = null;
    }
}
