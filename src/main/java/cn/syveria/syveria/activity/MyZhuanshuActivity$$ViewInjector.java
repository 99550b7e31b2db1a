/*
 * Binds the back button, title bar, empty-state text and lecturer list of a MyZhuanshuActivity.
 * inject resolves each id with findRequiredView, which fails with the field description when the
 * view is missing, and casts it to the field type. reset nulls those same four fields.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class MyZhuanshuActivity$$ViewInjector<T extends MyZhuanshuActivity> implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.none, "field 'noneTv'");
        target.noneTv = finder.castView(view, R.id.none, "field 'noneTv'");
        view = finder.findRequiredView(source, R.id.zhuanshu_listview, "field 'zhuanshuListview'");
        target.zhuanshuListview = finder.castView(view, R.id.zhuanshu_listview,
                "field 'zhuanshuListview'");
    }

    /**
     * Must clear the same four fields that inject assigns.
     */
    @Override
    public void reset(T target)
    {
        target.backBtn = null;
        target.titleBar = null;
        target.noneTv = null;
        target.zhuanshuListview = null;
    }
}
