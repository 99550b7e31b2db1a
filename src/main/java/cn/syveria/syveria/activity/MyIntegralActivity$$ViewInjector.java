/*
 * Binds eight views of MyIntegralActivity by id onto its fields: the title bar, the back button,
 * the two clickable rows, the points label, the list, and the banner flow with its indicator.
 * reset sets all of them back to null.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class MyIntegralActivity$$ViewInjector<T extends MyIntegralActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is required, so a layout that lacks any of these ids makes inject fail instead
     * of leaving a null field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        // The back_btn id is bound to the field named back_but. The quoted string is only the
        // field name shown in the error if the view is missing.
        view = finder.findRequiredView(source, R.id.back_btn, "field 'back_but'");
        target.back_but = finder.castView(view, R.id.back_btn, "field 'back_but'");
        view = finder.findRequiredView(source, R.id.jifenmingxi, "field 'jifenmingxi'");
        target.jifenmingxi = finder.castView(view, R.id.jifenmingxi, "field 'jifenmingxi'");
        view = finder.findRequiredView(source, R.id.jifenguize, "field 'jifenguize'");
        target.jifenguize = finder.castView(view, R.id.jifenguize, "field 'jifenguize'");
        view = finder.findRequiredView(source, R.id.jifen_value, "field 'jifen_value'");
        target.jifen_value = finder.castView(view, R.id.jifen_value, "field 'jifen_value'");
        view = finder.findRequiredView(source, R.id.integarl_listview, "field 'integarl_listview'");
        target.integarl_listview = finder.castView(view, R.id.integarl_listview, "field 'integarl_listview'");
        view = finder.findRequiredView(source, R.id.viewflow, "field 'mViewFlow'");
        target.mViewFlow = finder.castView(view, R.id.viewflow, "field 'mViewFlow'");
        view = finder.findRequiredView(source, R.id.viewflowindic, "field 'mFlowIndicator'");
        target.mFlowIndicator = finder.castView(view, R.id.viewflowindic, "field 'mFlowIndicator'");
    }

    /**
     * Nulls exactly the eight fields set in inject, so the target holds no views afterwards.
     */
    @Override public void reset(T target) {
        target.titleBar = null;
        target.back_but = null;
        target.jifenmingxi = null;
        target.jifenguize = null;
        target.jifen_value = null;
        target.integarl_listview = null;
        target.mViewFlow = null;
        target.mFlowIndicator = null;
    }
}
