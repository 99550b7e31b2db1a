/*
 * Binds the back button, title bar and the two entry rows of a MyZunxiangActivity. inject finds
 * each id with findRequiredView, which fails naming the field when the view is absent, and casts
 * it to the field type. reset nulls all four fields.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class MyZunxiangActivity$$ViewInjector<T extends MyZunxiangActivity> implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.zhuanshu, "field 'zhuanshu'");
        target.zhuanshu = finder.castView(view, R.id.zhuanshu, "field 'zhuanshu'");
        view = finder.findRequiredView(source, R.id.tougu, "field 'tougu'");
        target.tougu = finder.castView(view, R.id.tougu, "field 'tougu'");
    }

    /**
     * Clears the same four fields that inject sets.
     */
    @Override
    public void reset(T target)
    {
        target.backBtn = null;
        target.titleBar = null;
        target.zhuanshu = null;
        target.tougu = null;
    }
}
